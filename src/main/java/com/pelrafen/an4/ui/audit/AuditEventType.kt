/*
 * Turns integer audit event codes into enum constants, and each constant into Android string
 * resources for a display name and a message pattern. A caller first resolves a raw code with
 * getByValue, then asks the constant for getNameResId or getPatternResId. cleanPlaceholders loads
 * the pattern through a Context and strips its brace tokens, so the text can be shown without
 * substituted data. UNKNOWN is the only constant that reaches the else branch of either lookup,
 * which logs a warning and returns R.string.empty.
 */
package com.pelrafen.an4.ui.audit

import android.content.Context
import com.pelrafen.an4.R
import timber.log.Timber

/**
 * value is the numeric code that getByValue matches. The codes run contiguously from 0 to 71, with
 * UNKNOWN at -1. Because lookup returns the first match, each code must stay unique, or later
 * constants with the same code become unreachable.
 */
enum class AuditEventType(val value: Int) {

    /**
     * UNKNOWN has no entry in either when expression. getByValue(-1) yields it, while a code
     * outside the table yields null instead.
     */
    UNKNOWN(-1),
    SE_SYSTEM_TIMESTAMP(0),
    SE_CLEANUP(1),
    SE_BEGIN_VIOLATION(2),
    SE_END_VIOLATION(3),
    SE_SEQUENCE_VIOLATION(4),
    SE_DATA_VIOLATION(5),
    SE_ACTIVITY_PAUSE(6),
    AE_USER_ADD(7),
    AE_USER_REMOVE(8),
    AE_USER_SETUP(9),
    AE_ROLE_ADD(10),
    AE_ROLE_REMOVE(11),
    AE_ROLE_SETUP(12),
    AE_USER_LOGIN(13),
    AE_USER_LOGOUT(14),
    AE_DEVICE_ADD(15),
    AE_DEVICE_REMOVE(16),
    AE_DEVICE_SETUP(17),
    AE_DETECTOR_ADD(18),
    AE_DETECTOR_REMOVE(19),
    AE_DETECTOR_SETUP(20),
    AE_ARCHIVE_ADD(21),
    AE_ARCHIVE_REMOVE(22),
    AE_ARCHIVE_SETUP(23),
    AE_RULE_ADD(24),
    AE_RULE_REMOVE(25),
    AE_RULE_SETUP(26),
    AE_ALERT_MODE_SETUP(27),
    AE_ZONE_ARMED(28),
    AE_ZONE_DISARMED(29),
    AE_MMEXPORT(30),
    AE_NOTIFIER_ADD(31),
    AE_NOTIFIER_REMOVE(32),
    AE_NOTIFIER_SETUP(33),
    AE_GENERAL_SETUP(34),
    AE_ARCHIVE_BINDING_SETUP(35),
    AE_MMEXPORTAGENT_ADD(36),
    AE_MMEXPORTAGENT_REMOVE(37),
    AE_MMEXPORTAGENT_SETUP(38),
    AE_MACRO_ADD(39),
    AE_MACRO_REMOVE(40),
    AE_MACRO_SETUP(41),
    AE_ALERT_TAKING(42),
    AE_ALERT_DANGEROUS(43),
    AE_ALERT_SUSPICIOUS(44),
    AE_ALERT_FALSE(45),
    AE_ALERT_MISSED(46),
    AE_NODE_INCLUDED(47),
    AE_NODE_EXCLUDED(48),
    AE_ARCHIVE_VIEWING(49),
    AE_CAMERA_VIEWING(50),
    AE_LAYOUT_VIEWING(51),
    AE_ARCHIVE_SMART_SEARCH(52),
    AE_ARCHIVE_GROUP_FACE_SEARCH(53),
    AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH(54),
    AE_JOURNAL_EXPORT(55),
    AE_LDAP_ADD(56),
    AE_LDAP_REMOVE(57),
    AE_LDAP_SETUP(58),
    AE_LAYOUT_ADD(59),
    AE_LAYOUT_REMOVE(60),
    AE_LAYOUT_SETUP(61),
    AE_USER_LOGIN_FAILED(62),
    AE_PTZ_CONTROL(63),
    AE_ARCHIVE_COMMENT_ADD(64),
    AE_ARCHIVE_COMMENT_EDIT(65),
    AE_LICENSE_EXPIRED(66),
    AE_LOGOUT_ON_IDLE(67),
    AE_LOCK_ON_IDLE(68),
    AE_UNLOCK_ON_IDLE(69),
    AE_LOCK_BY_USER(70),
    AE_USER_SESSION_EXPIRED(71),
    /**
     * The semicolon ends the constant list and is required because members follow it.
     */
    ;

    // matches "{placeholder}" tokens with an optional leading space and trailing slash
    private val regex = " ?\\{\\w+\\}\\/?".toRegex()

    /**
     * The when covers every constant except UNKNOWN, so a newly added constant with no branch here
     * silently gets the empty string plus a warning.
     */
    fun getNameResId(): Int = when (this) {
        SE_SYSTEM_TIMESTAMP -> R.string.SE_SYSTEM_TIMESTAMP
        SE_CLEANUP -> R.string.SE_CLEANUP
        SE_BEGIN_VIOLATION -> R.string.SE_BEGIN_VIOLATION
        SE_END_VIOLATION -> R.string.SE_END_VIOLATION
        SE_SEQUENCE_VIOLATION -> R.string.SE_SEQUENCE_VIOLATION
        SE_DATA_VIOLATION -> R.string.SE_DATA_VIOLATION
        SE_ACTIVITY_PAUSE -> R.string.SE_ACTIVITY_PAUSE
        AE_USER_ADD -> R.string.AE_USER_ADD
        AE_USER_REMOVE -> R.string.AE_USER_REMOVE
        AE_USER_SETUP -> R.string.AE_USER_SETUP
        AE_ROLE_ADD -> R.string.AE_ROLE_ADD
        AE_ROLE_REMOVE -> R.string.AE_ROLE_REMOVE
        AE_ROLE_SETUP -> R.string.AE_ROLE_SETUP
        AE_USER_LOGIN -> R.string.AE_USER_LOGIN
        AE_USER_LOGOUT -> R.string.AE_USER_LOGOUT
        AE_DEVICE_ADD -> R.string.AE_DEVICE_ADD
        AE_DEVICE_REMOVE -> R.string.AE_DEVICE_REMOVE
        AE_DEVICE_SETUP -> R.string.AE_DEVICE_SETUP
        AE_DETECTOR_ADD -> R.string.AE_DETECTOR_ADD
        AE_DETECTOR_REMOVE -> R.string.AE_DETECTOR_REMOVE
        AE_DETECTOR_SETUP -> R.string.AE_DETECTOR_SETUP
        AE_ARCHIVE_ADD -> R.string.AE_ARCHIVE_ADD
        AE_ARCHIVE_REMOVE -> R.string.AE_ARCHIVE_REMOVE
        AE_ARCHIVE_SETUP -> R.string.AE_ARCHIVE_SETUP
        AE_RULE_ADD -> R.string.AE_RULE_ADD
        AE_RULE_REMOVE -> R.string.AE_RULE_REMOVE
        AE_RULE_SETUP -> R.string.AE_RULE_SETUP
        AE_ALERT_MODE_SETUP -> R.string.AE_ALERT_MODE_SETUP
        AE_ZONE_ARMED -> R.string.AE_ZONE_ARMED
        AE_ZONE_DISARMED -> R.string.AE_ZONE_DISARMED
        AE_MMEXPORT -> R.string.AE_MMEXPORT
        AE_NOTIFIER_ADD -> R.string.AE_NOTIFIER_ADD
        AE_NOTIFIER_REMOVE -> R.string.AE_NOTIFIER_REMOVE
        AE_NOTIFIER_SETUP -> R.string.AE_NOTIFIER_SETUP
        AE_GENERAL_SETUP -> R.string.AE_GENERAL_SETUP
        AE_ARCHIVE_BINDING_SETUP -> R.string.AE_ARCHIVE_BINDING_SETUP
        AE_MMEXPORTAGENT_ADD -> R.string.AE_MMEXPORTAGENT_ADD
        AE_MMEXPORTAGENT_REMOVE -> R.string.AE_MMEXPORTAGENT_REMOVE
        AE_MMEXPORTAGENT_SETUP -> R.string.AE_MMEXPORTAGENT_SETUP
        AE_MACRO_ADD -> R.string.AE_MACRO_ADD
        AE_MACRO_REMOVE -> R.string.AE_MACRO_REMOVE
        AE_MACRO_SETUP -> R.string.AE_MACRO_SETUP
        AE_ALERT_TAKING -> R.string.AE_ALERT_TAKING
        AE_ALERT_DANGEROUS -> R.string.AE_ALERT_DANGEROUS
        AE_ALERT_SUSPICIOUS -> R.string.AE_ALERT_SUSPICIOUS
        AE_ALERT_FALSE -> R.string.AE_ALERT_FALSE
        AE_ALERT_MISSED -> R.string.AE_ALERT_MISSED
        AE_NODE_INCLUDED -> R.string.AE_NODE_INCLUDED
        AE_NODE_EXCLUDED -> R.string.AE_NODE_EXCLUDED
        AE_ARCHIVE_VIEWING -> R.string.AE_ARCHIVE_VIEWING
        AE_CAMERA_VIEWING -> R.string.AE_CAMERA_VIEWING
        AE_LAYOUT_VIEWING -> R.string.AE_LAYOUT_VIEWING
        AE_ARCHIVE_SMART_SEARCH -> R.string.AE_ARCHIVE_SMART_SEARCH
        AE_ARCHIVE_GROUP_FACE_SEARCH -> R.string.AE_ARCHIVE_GROUP_FACE_SEARCH
        AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH -> R.string.AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH
        AE_JOURNAL_EXPORT -> R.string.AE_JOURNAL_EXPORT
        AE_LDAP_ADD -> R.string.AE_LDAP_ADD
        AE_LDAP_REMOVE -> R.string.AE_LDAP_REMOVE
        AE_LDAP_SETUP -> R.string.AE_LDAP_SETUP
        AE_LAYOUT_ADD -> R.string.AE_LAYOUT_ADD
        AE_LAYOUT_REMOVE -> R.string.AE_LAYOUT_REMOVE
        AE_LAYOUT_SETUP -> R.string.AE_LAYOUT_SETUP
        AE_USER_LOGIN_FAILED -> R.string.AE_USER_LOGIN_FAILED
        AE_PTZ_CONTROL -> R.string.AE_PTZ_CONTROL
        AE_ARCHIVE_COMMENT_ADD -> R.string.AE_ARCHIVE_COMMENT_ADD
        AE_ARCHIVE_COMMENT_EDIT -> R.string.AE_ARCHIVE_COMMENT_EDIT
        AE_LICENSE_EXPIRED -> R.string.AE_LICENSE_EXPIRED
        AE_LOGOUT_ON_IDLE -> R.string.AE_LOGOUT_ON_IDLE
        AE_LOCK_ON_IDLE -> R.string.AE_LOCK_ON_IDLE
        AE_UNLOCK_ON_IDLE -> R.string.AE_UNLOCK_ON_IDLE
        AE_LOCK_BY_USER -> R.string.AE_LOCK_BY_USER
        AE_USER_SESSION_EXPIRED -> R.string.AE_USER_SESSION_EXPIRED
        else -> {
            // Interpolating this logs the constant name, such as "UNKNOWN", whereas the pattern
            // lookup logs the numeric code.
            Timber.w("unknown event id=$this")
            R.string.empty
        }
    }

    // 0 means the event has no pattern string
    fun getPatternResId(): Int = when (this) {
        // Callers must check for 0 before passing the result to Context.getString. No resource has
        // id 0, so that call would throw Resources.NotFoundException.
        SE_SYSTEM_TIMESTAMP -> R.string.SEP_SYSTEM_TIMESTAMP
        SE_CLEANUP -> R.string.SEP_CLEANUP
        SE_BEGIN_VIOLATION -> R.string.SEP_BEGIN_VIOLATION
        SE_END_VIOLATION -> R.string.SEP_END_VIOLATION
        SE_SEQUENCE_VIOLATION -> R.string.SEP_SEQUENCE_VIOLATION
        SE_DATA_VIOLATION -> R.string.SEP_DATA_VIOLATION
        SE_ACTIVITY_PAUSE -> R.string.SEP_ACTIVITY_PAUSE
        AE_USER_ADD -> R.string.AEP_USER_ADD
        AE_USER_REMOVE -> R.string.AEP_USER_REMOVE
        AE_USER_SETUP -> R.string.AEP_USER_SETUP
        AE_ROLE_ADD -> R.string.AEP_ROLE_ADD
        AE_ROLE_REMOVE -> R.string.AEP_ROLE_REMOVE
        AE_ROLE_SETUP -> R.string.AEP_ROLE_SETUP
        AE_USER_LOGIN -> R.string.AEP_USER_LOGIN
        AE_USER_LOGOUT -> R.string.AEP_USER_LOGOUT
        AE_DEVICE_ADD -> R.string.AEP_DEVICE_ADD
        AE_DEVICE_REMOVE -> R.string.AEP_DEVICE_REMOVE
        AE_DEVICE_SETUP -> R.string.AEP_DEVICE_SETUP
        AE_DETECTOR_ADD -> R.string.AEP_DETECTOR_ADD
        AE_DETECTOR_REMOVE -> R.string.AEP_DETECTOR_REMOVE
        AE_DETECTOR_SETUP -> R.string.AEP_DETECTOR_SETUP
        AE_ARCHIVE_ADD -> R.string.AEP_ARCHIVE_ADD
        AE_ARCHIVE_REMOVE -> R.string.AEP_ARCHIVE_REMOVE
        AE_ARCHIVE_SETUP -> R.string.AEP_ARCHIVE_SETUP
        AE_RULE_ADD -> R.string.AEP_RULE_ADD
        AE_RULE_REMOVE -> R.string.AEP_RULE_REMOVE
        AE_RULE_SETUP -> R.string.AEP_RULE_SETUP
        AE_ALERT_MODE_SETUP -> R.string.AEP_ALERT_MODE_SETUP
        AE_ZONE_ARMED -> R.string.AEP_ZONE_ARMED
        AE_ZONE_DISARMED -> R.string.AEP_ZONE_DISARMED
        AE_MMEXPORT -> R.string.AEP_MMEXPORT
        AE_NOTIFIER_ADD -> R.string.AEP_NOTIFIER_ADD
        AE_NOTIFIER_REMOVE -> R.string.AEP_NOTIFIER_REMOVE
        AE_NOTIFIER_SETUP -> R.string.AEP_NOTIFIER_SETUP
        AE_GENERAL_SETUP -> R.string.AEP_GENERAL_SETUP
        AE_ARCHIVE_BINDING_SETUP -> R.string.AEP_ARCHIVE_BINDING_SETUP
        // The three MMEXPORTAGENT constants point at AEP_MMEXPORT_* resources rather than
        // AEP_MMEXPORTAGENT_* ones, so a rename of either set has to keep the two in step.
        AE_MMEXPORTAGENT_ADD -> R.string.AEP_MMEXPORT_ADD
        AE_MMEXPORTAGENT_REMOVE -> R.string.AEP_MMEXPORT_REMOVE
        AE_MMEXPORTAGENT_SETUP -> R.string.AEP_MMEXPORT_SETUP
        AE_MACRO_ADD -> R.string.AEP_MACRO_ADD
        AE_MACRO_REMOVE -> R.string.AEP_MACRO_REMOVE
        AE_MACRO_SETUP -> R.string.AEP_MACRO_SETUP
        AE_ALERT_TAKING -> R.string.AEP_ALERT_TAKING
        AE_ALERT_DANGEROUS -> R.string.AEP_ALERT_DANGEROUS
        AE_ALERT_SUSPICIOUS -> R.string.AEP_ALERT_SUSPICIOUS
        AE_ALERT_FALSE -> R.string.AEP_ALERT_FALSE
        AE_ALERT_MISSED -> R.string.AEP_ALERT_MISSED
        AE_NODE_INCLUDED -> R.string.AEP_NODE_INCLUDED
        AE_NODE_EXCLUDED -> R.string.AEP_NODE_EXCLUDED
        AE_ARCHIVE_VIEWING -> R.string.AEP_ARCHIVE_VIEWING
        AE_CAMERA_VIEWING -> R.string.AEP_CAMERA_VIEWING
        AE_LAYOUT_VIEWING -> R.string.AEP_LAYOUT_VIEWING
        AE_ARCHIVE_SMART_SEARCH -> R.string.AEP_ARCHIVE_SMART_SEARCH
        AE_ARCHIVE_GROUP_FACE_SEARCH -> R.string.AEP_ARCHIVE_GROUP_FACE_SEARCH
        AE_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH -> R.string.AEP_ARCHIVE_GROUP_VEHICLE_PLATE_SEARCH
        AE_JOURNAL_EXPORT -> R.string.AEP_JOURNAL_EXPORT
        // The LDAP events have no pattern. For them cleanPlaceholders returns the raw constant
        // name, e.g. "AE_LDAP_ADD".
        AE_LDAP_ADD -> 0
        AE_LDAP_REMOVE -> 0
        AE_LDAP_SETUP -> 0
        AE_LAYOUT_ADD -> R.string.AEP_LAYOUT_ADD
        AE_LAYOUT_REMOVE -> R.string.AEP_LAYOUT_REMOVE
        AE_LAYOUT_SETUP -> R.string.AEP_LAYOUT_SETUP
        AE_USER_LOGIN_FAILED -> R.string.AEP_USER_LOGIN_FAILED
        AE_PTZ_CONTROL -> R.string.AEP_PTZ_CONTROL
        // Archive comment add and edit, and license expiry, likewise return 0 and fall back to
        // their constant names.
        AE_ARCHIVE_COMMENT_ADD -> 0
        AE_ARCHIVE_COMMENT_EDIT -> 0
        AE_LICENSE_EXPIRED -> 0
        AE_LOGOUT_ON_IDLE -> R.string.AEP_LOGOUT_ON_IDLE
        AE_LOCK_ON_IDLE -> R.string.AEP_LOCK_ON_IDLE
        AE_UNLOCK_ON_IDLE -> R.string.AEP_UNLOCK_ON_IDLE
        AE_LOCK_BY_USER -> R.string.AEP_LOCK_BY_USER
        AE_USER_SESSION_EXPIRED -> R.string.AEP_USER_SESSION_EXPIRED
        else -> {
            // Here the log shows the code, so UNKNOWN produces "unknown event id=-1".
            Timber.w("unknown event id=$value")
            R.string.empty
        }
    }

    /**
     * Returns a String in both branches and calls getPatternResId twice, once to test and once to
     * load. For UNKNOWN the id is R.string.empty, which is non-zero, so the result is whatever
     * that resource holds after stripping. The regex is a per-constant field, so each constant
     * compiles its own copy.
     */
    fun cleanPlaceholders(context: Context) =
        if (getPatternResId() != 0) {
            // The pattern removes one optional leading space, the braces with their word
            // characters, and one optional trailing slash. For example, "User {user} logged in
            // from {ip_address}" becomes "User logged in from". Likewise, "{archive}/{device}"
            // becomes an empty string. A space after a token is kept, so "{user} logged in"
            // becomes " logged in".
            context.getString(getPatternResId()).replace(regex, "")
        } else {
            // When there is no pattern resource, the enum identifier itself is used as display
            // text.
            this.name
        }

    /**
     * Holds state shared by all constants: the cached values array and the placeholder name list.
     */
    companion object {

        /**
         * Lists 25 token names without braces. The stripping regex matches any brace-wrapped word,
         * so it removes tokens whether or not they appear here.
         */
        val placeHolders = listOf(
            "systemdata", "property", "device", "host", "archive", "value",
            "detector", "setting", "component", "role", "autorule", "user",
            "notifier", "macro", "detectorengine", "domain", "ip_address",
            "obj_role", "obj_user", "layout", "start", "end", "search",
            "server", "camera")

        /**
         * values() returns a fresh array on each call, so the result is cached once to avoid an
         * allocation on every lookup.
         */
        private val VALUES = AuditEventType.values()

        /**
         * Scans all 73 constants in declaration order and returns a nullable result.
         * getByValue(13) gives AE_USER_LOGIN, getByValue(-1) gives UNKNOWN, and getByValue(72)
         * gives null. Callers therefore decide for themselves how to treat an unmatched code.
         */
        fun getByValue(value: Int) =
            VALUES.firstOrNull { it.value == value }

    }

}
