/*
 * Answers group questions from a camera-to-groups map taken from the configuration and its
 * inverse, both built at construction. The group list comes from the server's group tree and is
 * cached after the first non-empty fetch. Group lookups by id go through that list, so they are
 * subject to the same permission check.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.GroupsCommon
import com.pelrafen.model.Camera
import com.pelrafen.model.Group
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions

class AxxonNextGroups(private val groupsApi: AxxonNextApi.GroupsApi,
	private val configuration: AxxonNextConfiguration
) : GroupsCommon() {

	private var groupList = listOf<Group>()

	init {
		cameraToGroupsMap = configuration.groupsConfig.toMutableMap()
		groupToCamerasMap = transformMap(cameraToGroupsMap).toMutableMap()
	}

	/**
	 * Inverts the map: {c1: {g1, g2}, c2: {g1}} becomes {g1: {c1, c2}, g2: {c1}}. Groups with no
	 * cameras never appear as keys.
	 */
	private fun transformMap(cameraToGroups: Map<String, Set<String>>): Map<String, Set<String>> {
		val groupToCameras = mutableMapOf<String, MutableSet<String>>()
		cameraToGroups.forEach { (cameraId, groups) ->
			for (groupId in groups) {
				if (!groupToCameras.contains(groupId)) {
					groupToCameras[groupId] = mutableSetOf()
				}
				groupToCameras[groupId]!!.add(cameraId)
			}
		}
		return groupToCameras
	}


	override suspend fun getCamerasOfGroup(groupId: String): List<Camera> {
		val cameraIds = groupToCamerasMap[groupId] ?: emptySet()
		return cameraIds.map { configuration.cameraById(it) }
	}

	override suspend fun getGroupsContainsCamera(cameraId: String): List<Group> {
		val groupsIds = cameraToGroupsMap[cameraId] ?: emptySet()
		return groupsIds.map { id -> getGroupById(id) }
	}

	override suspend fun groups(noCache: Boolean): List<Group> {
		// Without unrestricted access or the group-panel feature, an empty list is returned and
		// nothing is fetched or cached.
		if (configuration.permission().unrestricted_access != GlobalPermissions.UnrestrictedAccess.UNRESTRICTED_ACCESS_YES &&
			!configuration.permission().feature_access.contains(GlobalPermissions.FeatureAccess.FEATURE_ACCESS_GROUP_PANEL)) {
			return emptyList()
		}
		// Once filled, the cache is returned even when noCache is set; the flag only affects a
		// fetch.
		if (groupList.isNotEmpty()) {
			return groupList
		}
		val tree = asLinearGroup(groupsApi.tree(if (noCache) "no-cache" else null))
		groupList = tree.childs()
		// Counts come from the configuration map, not from the tree; a group missing from the map
		// gets 0.
		groupList.forEach {
			val cameras = groupToCamerasMap[it.id()] ?: emptySet()
			it.camerasCount = cameras.size
		}
		return groupList
	}

	private suspend fun getGroupById(groupId: String): Group {
		// An id not in the list, including when permissions give an empty list, maps to a default
		// Group.
		return groups().find { it.id() == groupId } ?: Group()
	}

}
