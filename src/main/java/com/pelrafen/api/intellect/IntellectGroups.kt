/*
 * Builds camera groups from entities once, when the object is constructed, and then answers
 * lookups from the result. Cameras of type CAM are grouped by region id, and each region becomes
 * one group. Each group records its camera ids in groupToCamerasMap. The camera-to-groups
 * direction is worked out on demand and cached in cameraToGroupsMap. Camera objects are resolved
 * through the configuration only when requested.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.GroupsCommon
import com.pelrafen.model.Camera
import com.pelrafen.model.Group
import com.pelrafen.model.intellect.Entity

class IntellectGroups(
    private val configuration: ClientApi.Configuration,
    objects: List<Entity>
) : GroupsCommon() {

    private val treeGroup = Group()
    /**
     * Runs during construction, so groupToCamerasMap is filled before any lookup method can be
     * called.
     */
    private val groups: List<Group> = buildGroups2(objects)

    // One group per camera region, named from the region id plus zone and region names when present
    private fun buildGroups2(entities: List<Entity>): List<Group> {
        // Groups attach to this root through withParent and are read back with root.childs().
        val root = Group().withParent(Group())
        val objects = entities.filter { it.type == "CAM" }
        objects.filter { !it.regionId.isNullOrBlank() }.groupBy { it.regionId!! }.onEach { map ->
            val groupId = map.key
            // Naming uses only the first camera of the region, for example id "7", zone "North",
            // region "Hall" gives "7. North. Hall", and an empty zone gives "7. Hall".
            val properties = map.value.first()
            val groupName = if (properties.zoneName.isNotEmpty()) {
                "$groupId. ${properties.zoneName}"
            } else {
                groupId
            }.let { groupName ->
                if (properties.regionName.isNotEmpty()) {
                    "$groupName. ${properties.regionName}"
                } else {
                    groupName
                }
            }
            Group().withId(groupId).withBrief(groupName).withParent(root).setCamerasCount(map.value.size)
            val cameraIds = map.value.map { it.id }.toSet()
            groupToCamerasMap[groupId] = cameraIds
        }
        return root.childs()
    }

    /**
     * An unknown id yields a fresh empty Group rather than null.
     */
    private fun getGroupById(groupId: String) = groups.find { it.id() == groupId } ?: Group()

    override suspend fun getCamerasOfGroup(groupId: String): List<Camera> {
        return groupToCamerasMap[groupId]?.let { cameraIds ->
            cameraIds.map { configuration.cameraById(it) }
        } ?: emptyList()
    }

    override suspend fun getGroupsContainsCamera(cameraId: String): List<Group> {
        // The result is computed once per camera id and then reused, including an empty set for
        // cameras in no group.
        if (!cameraToGroupsMap.containsKey(cameraId)) {
            val hashSet = LinkedHashSet<String>()
            groupToCamerasMap.keys.forEach {
                if (groupToCamerasMap[it]!!.contains(cameraId)) {
                    hashSet.add(it)
                }
            }
            cameraToGroupsMap[cameraId] = hashSet
        }
        return cameraToGroupsMap[cameraId]!!.map { getGroupById(it) }
    }

    /**
     * The same list built at construction is returned whatever noCache is.
     */
    override suspend fun groups(noCache: Boolean): List<Group> {
        return groups
    }
}
