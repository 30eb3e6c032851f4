package com.pelrafen.an3.api.common

sealed class Product(
    var version: String = "",
    var url: String = ""
) {
    class AxxonNext(version: String = "") : Direct(version)
    class Intellect(version: String = "") : Direct(version)
    class Cloud(version: String = "") : Product(version)

    sealed class Direct(version: String) : Product(version)

    companion object {
        private val regex = "<title>(.*?)</title>".toRegex()

        // Guesses the product from the page title (and body) of a server response.
        fun detect(s: String): Product {
            val match = regex.find(s)
            // The match includes the tags, so they are stripped; with no title tag the title is
            // empty and falls through to Cloud.
            val title = match?.value?.replace("<(/?)title>".toRegex(), "") ?: ""
            // Order matters: "WebServer 2.0" and "ITV | PelraFen client" also contain " Web" and
            // " client", so they must be tested before those broader checks.
            return when {
                title.contains("WebServer 2.0") -> Intellect(title)
                title.contains(" Web") -> AxxonNext(title.replace(" Web", ""))
                title.contains("ITV | PelraFen client") -> AxxonNext(title.replace("ITV | PelraFen client", "Legacy"))
                title.contains(" client") -> AxxonNext(title.replace(" client", ""))
                title.contains("Error 404") && s.contains(">/web2</a>") && s.contains("http://eclipse.org/jetty") -> Intellect("Web2")
                title.contains("Directory: /web2/") -> Intellect()
                else -> Cloud(title)
            }
        }
    }
}
