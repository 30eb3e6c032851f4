package unnamed

/** Settings of the list whose items LazyColumnItemsBuilder adds; the builder only carries it. */
class ContentConfig
