package unnamed

/** State of the list whose items LazyColumnItemsBuilder adds; the builder only carries it. */
class ContentState
