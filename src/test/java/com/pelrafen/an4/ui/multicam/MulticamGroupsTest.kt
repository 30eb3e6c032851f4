/*
 * Checks the camera-list groups chain against a client made of java.lang.reflect.Proxy stubs. load
 * runs GroupsLoader, flatmapList, GroupsFlatten and GroupsWithAll over one flow and takes its
 * first list. client answers each API purely by method name. The tests pin the order of ids, with
 * the all-cameras entry first, and what is left when groups or layouts are missing.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.flatmapList
import com.pelrafen.model.Camera
import com.pelrafen.model.CamerasContainer
import com.pelrafen.model.Group
import com.pelrafen.model.Layout
import com.pelrafen.model.Server
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * The camera list's groups, loaded as the multicam screen loads them: the server's groups and then
 * its layouts in one list, with the all-cameras entry in front.
 */
class MulticamGroupsTest {

    /**
     * Three cameras, so the all-cameras entry's count asserted below is 3.
     */
    private val cameras = listOf(Camera(id = "1"), Camera(id = "2"), Camera(id = "3"))

    @Test
    fun groupsThenLayoutsBehindTheAllCamerasEntry() = runBlocking {
        val client = client(
            groups = listOf(Group().withId("g1").withName("Hall"), Group().withId("g2").withName("Yard")),
            layouts = listOf(Layout("l1", "Wall")),
        )

        val list = load(client)

        // The all-cameras entry comes first, then both groups in the order given, then the layout.
        assertEquals(listOf("", "g1", "g2", "l1"), list.map { it.id() })
        // The all-cameras entry counts every camera of the configuration.
        assertEquals(3, list.first().count)
    }

    @Test
    fun serverWithoutLayoutsOrGroupsGivesTheAllCamerasEntryAlone() = runBlocking {
        // A group with only an id is still listed. With no groups and no layouts, only the
        // all-cameras entry remains.
        assertEquals(
            listOf("", "g1"),
            load(client(groups = listOf(Group().withId("g1")), layouts = null)).map { it.id() }
        )
        assertEquals(listOf(""), load(client(groups = null, layouts = null)).map { it.id() })
    }

    /**
     * GroupsLoader is invoked with the flow's own collector, so what it emits becomes the upstream
     * that the other stages transform. first() collects only until the first list arrives.
     */
    private suspend fun load(client: Client): List<CamerasContainer> =
        GroupsWithAll(GroupsFlatten(flow<List<CamerasContainer>> {
            GroupsLoader(client, noCache = true)(this)
        }.flatmapList()), client).first()

    /** A client whose groups, layouts and camera list are the given ones; nothing else is used. */
    private fun client(groups: List<Group>?, layouts: List<Layout>?): Client {
        val groupsApi = object : ClientApi.Groups {
            override suspend fun groups(noCache: Boolean): List<Group>? = groups
            override suspend fun getCamerasOfGroup(groupId: String): List<Camera>? = null
            override suspend fun getGroupsContainsCamera(cameraId: String): List<Group>? = null
        }
        // Without layouts, the client's layouts member answers null rather than an API object.
        val layoutsApi = layouts?.let {
            object : ClientApi.LayoutsApi {
                override suspend fun layouts(noCache: Boolean): List<Layout>? = it
                override suspend fun camerasOfLayout(layoutId: String): List<String>? = null
            }
        }
        // The configuration answers the same three cameras for both camerasAll and cameras, and
        // null for every other method.
        val configuration = proxy<ClientApi.Configuration> { name ->
            if (name == "camerasAll" || name == "cameras") cameras else null
        }
        return proxy { name ->
            when (name) {
                "getServer" -> Server.createLocal(1, "http://127.0.0.1:1")
                "groups" -> groupsApi
                "layouts" -> layoutsApi
                "configuration" -> configuration
                else -> null
            }
        }
    }

    /**
     * Every call on the proxy goes to answer with only the method name, and arguments are ignored.
     * Overloads sharing a name therefore share an answer. A null answer for a method with a
     * primitive return type makes the proxy throw.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T
}
