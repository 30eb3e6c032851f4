/*
 * Lists detector kinds as enum constants, with ordinals in declaration order. Some names are
 * lower-camel-case (moveInZone, lostObject), so valueOf lookups must match that case exactly.
 */
package com.pelrafen.model.axxonnext

enum class DetectorType {
    SceneDescription,
    CrossOneLine,
    moveInZone,
    StopInZone,
    ComeInZone,
    OutOfZone,
    LongInZone,
    lostObject,
    LprDetector,
    TvaFaceDetector,
    PeopleCounter,
    QueueDetector,
    FireDetector,
    SmokeDetector,
    NeuroCounter,
    SceneChange,
    QualityDegradation,
    /**
     * This is a separate constant from QualityDegradation, and each name resolves only to itself.
     */
    QualityDegradation_v2,
    BlurredDegradation,
    CompressedDegradation,
    MotionDetection,
    NullAudioDetection,
    SignalAudioDetection,
    NoiseAudioDetection,
    PoseDetector,//скелет
    RecumbentDetector,//лежачих
    SitDownDetector,
    HandsUpDetector,
    ActiveShooterDetector,
    WaterLevelDetector,
    HandRailDetector,
    PeopleCountDetectorBySkeleton,//кол-во людей в кадре
    PeopleDistanceDetector,//анализ дист.между людьми
    PoseMaskingDetector
}
