/*
 * A ViewModel that loads one dashboard through the cloud client and keeps all screen data in a
 * single DashboardState exposed as LiveData. A load flows from init to refresh, which fetches the
 * dashboard, prepares its widgets, builds quick filters, starts an async period lookup and then
 * copies the dashboard into state. Most edits deep-copy the current state, change the copy and
 * publish it, so observers always receive a new object. Filter changes are written into the query
 * filter of every widget whose ignoreCommonFilter is false. A ticker counts down to each automatic
 * refresh.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.widgets.DependencyManager
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.util.Cache
import com.pelrafen.api.util.deepCopy
import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.tickerFlow
import com.pelrafen.utils.ui.Loading

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

/**
 * fieldsCache maps a field name to its value-to-label pairs and is read directly. periodCache is
 * only handed to the client. translationCache is handed to the client and also read under the
 * "dictionary" key.
 */
class DashboardModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val fieldsCache: Cache<Map<String, String>>,
    private val translationCache: Cache<List<Translation>>,
    private val periodCache: Cache<List<Period>>,
    private val analytics: Analytics
) : ViewModel() {

    /**
     * Grows by one on each successful load and is stamped on every widget, so widgets see a new
     * value after each refresh.
     */
    private var refreshCounter = 0
    /**
     * Stays empty until init is called. Each load fetches whatever id is stored here.
     */
    private var dashboardId: String = ""
    private val _state = MutableLiveData(DashboardState())
    val state: LiveData<DashboardState> = _state
    private var dashboard: Dashboard = Dashboard()
    /**
     * Read once at construction and used for period lookups. requestFilterDialog reads the locale
     * again on each call.
     */
    private val language = Locale.getDefault().language

    /**
     * Descriptor types that requestFilterDialog leaves out of the field list.
     */
    private val disabledFieldTypes = listOf(
        "composite",
        "json",
        "datetime"
    )

    /**
     * Builds the UTC strings stored in a period's from and to. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private val formatInternal = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private val formatDisplay = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }

    /**
     * Used instead of formatDisplay when the picked time falls on the current calendar day.
     */
    private val formatDisplayToday = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }

    /**
     * An empty availablePeriods keeps every period the client returns. This runs in its own
     * coroutine, so it may finish before or after refresh writes the widgets; both paths call
     * setDefaultTimePeriod, so whichever runs last picks the period.
     */
    private fun fillPeriodsToChoose(availablePeriods: List<String>) {
        flow { emit(client.dashboards().timeperiods(language, periodCache)) }
            .map { periods ->
                periods.filter { availablePeriods.isEmpty() || availablePeriods.contains(it.type) }
            }
            .onEach { periods ->
                _state.value = _state.value?.copy(filterPeriodsToChoose = periods)
                setDefaultTimePeriod()
            }
            .catch { Timber.e(it, "error load time periods") }
            .launchIn(viewModelScope)
    }

    /**
     * Matches the period type of the first widget's filter. With no widgets, no filter or no
     * match, it falls back to a default Period().
     */
    private fun setDefaultTimePeriod() {
        val currentPeriodType =
            state.value?.widgets?.firstOrNull()?.query?.filter?.period?.type ?: ""
        val period = state.value?.filterPeriodsToChoose?.firstOrNull { it.type == currentPeriodType }
            ?: Period()
        _state.value = _state.value?.copy(filterPeriod = period)
    }

    /**
     * The field name is translated through the cached "dictionary" list, and each value is mapped
     * through fieldsCache to its label. For example, field colour with values 1 and 2, cached as
     * Red and Blue and with no title, gives header = translated name and value "Red, Blue". With a
     * title, the header is empty and the title is shown.
     */
    private fun showQuickFilters(quickFilters: Collection<Clause>) {
        val tmpState = deepCopy(_state.value) ?: DashboardState()
        val translations = translationCache.get("dictionary")
        tmpState.quickFilters = quickFilters.map { qf ->
            val fieldName = if (translations == null) {
                qf.field
            } else {
                translations.firstOrNull { it.name == qf.field }?.translation ?: qf.field
            }

            val values: List<String> = qf.value.map {
                fieldsCache.get(qf.field)?.get(it) ?: it
            }

            val visibleName = if (qf.title.isNullOrEmpty().not()) {
                qf.title.orEmpty()
            } else {
                values.joinToString(", ")
            }

            DashboardState.QFilter(
                id = qf.id ?: "",
                header = if (qf.title.isNullOrEmpty().not()) "" else fieldName,
                op = qf.op,
                value = visibleName,
                selected = false
            )
        }
        // refresh deep-copies this state afterwards, so the quick filters built here survive its
        // write.
        _state.value = tmpState
    }

    /**
     * True only when day, month and year all match, each read in its calendar's own time zone.
     */
    private fun todayDates(today: Calendar, target: Calendar): Boolean {
        return today.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == target.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == target.get(Calendar.YEAR)
    }

    /**
     * When the dialog fields build an empty clause, it returns before publishing, so the dialog
     * flag and the fields keep their old values.
     */
    fun addFilterClause() {
        Timber.i("addCommonFilterClause")
        @Suppress("CAST_NEVER_SUCCEEDS")
        val tmpState = deepCopy(state.value) as DashboardState
        tmpState.showDialogAddFilter = false
        val clause = tmpState.buildClause()
        if (clause.isNotEmpty().not()) return

        // first throws when no entry in filterFieldsToChoose has the clause's field name.
        clause.fieldTranslation =
            _state.value?.filterFieldsToChoose?.first { it.name == clause.field }?.translation ?: ""

        tmpState.filterClauses.add(clause)
        tmpState.clearClause()

        // Each affected widget receives the whole filterClauses list, not just the new clause.
        tmpState.widgets.filter { !it.ignoreCommonFilter }.forEach {
            @Suppress("MoveVariableDeclarationIntoWhen")
            val filter = it.query.filter
            filter?.clauses = tmpState.filterClauses
        }

        // postValue delivers later on the main thread, so reading _state.value right after still
        // returns the old state.
        _state.postValue(tmpState)
    }

    /**
     * Created already cancelled, so isActive is false and the first autorefreshStart call starts
     * the ticker. A second call stops it.
     */
    private var autorefreshDisposable: Job = Job().apply { cancel() }

    fun autorefreshStart(time: Long = 0L, timeUnit: TimeUnit = TimeUnit.SECONDS) {
        if (autorefreshDisposable.isActive.not()) {

            Timber.i("autorefresh widget with interval: $time $timeUnit")

            // A zero interval makes the modulo below throw; catch logs it and the countdown ends.
            val interval = timeUnit.toSeconds(time)

            // If ticks count up from 0 with an interval of 60, the values run 59, 58 … 0 and then
            // 59 again.
            autorefreshDisposable = tickerFlow(1.seconds)
                // seconds left until the next refresh
                .map { interval - it % interval - 1 }
                .onEach {
                    val dur = it.seconds
                    // The largest whole unit is used: 3700 s shows 1 hour, 90 s shows 1 minute,
                    // and 0 s gives value 0 with resource id 0.
                    val (value, key) = when {
                        dur.inWholeHours > 0 -> dur.inWholeHours to R.string.time_hour
                        dur.inWholeMinutes > 0 -> dur.inWholeMinutes to R.string.time_m
                        dur.inWholeSeconds > 0 -> dur.inWholeSeconds to R.string.time_s
                        else -> 0L to 0
                    }
                    _state.value = _state.value?.copy(refreshEstimateValue = value.toString(), refreshEstimateResId = key)
                }
                .filter { it == 0L }
                .onEach {
                    Timber.i("autorefresh widget")
                    refresh()
                }
                .catch { Timber.e(it, "widget autorefresh error") }
                .launchIn(viewModelScope)

        } else {
            autorefreshDisposable.cancel()
            _state.value = _state.value?.copy(refreshEstimateValue = "", refreshEstimateResId = 0)
        }
    }

    /**
     * The screen is reported on every call, but the dashboard reloads only when the id changes.
     */
    fun init(dashboardId: String) {
        analytics.screenShown("Dashboard")
        if (this.dashboardId != dashboardId) {
            this.dashboardId = dashboardId
            refresh()
        }
    }

    /**
     * The quick-filter clause is looked up in the loaded dashboard, not in state. When no clause
     * has this id, it returns before publishing, so the selection change is dropped too.
     */
    fun onQuickFilterClick(id: String, selected: Boolean) {

        val tmpState = deepCopy(_state.value) as DashboardState

        tmpState.quickFilters.filter { qf ->
            qf.id == id
        }.forEach {
            it.selected = selected
        }

        val clause = dashboard.commonFilterValue?.quickFilters?.values?.firstOrNull { qf ->
            qf.id == id
        } ?: return

        tmpState.widgets.filter { !it.ignoreCommonFilter }.forEach { widget ->
            val tmp = if (selected) {
                widget.query.filter?.clauses?.add(clause)
            } else {
                widget.query.filter?.clauses?.remove(clause)
            }
        }

        _state.value = tmpState
    }

    /**
     * dashboard is reset before fetching, so onQuickFilterClick finds no quick filters while a
     * load is in progress.
     */
    fun refresh() {
        _state.value = _state.value?.copy(loading = Loading.Progress())
        dashboard = Dashboard()

        flow {
            emit(client.dashboards().dashboard(dashboardId))
        }
            .onEach {
                dashboard = it
                refreshCounter++
                if (dashboard.style?.background.isNullOrEmpty().not()) {
                    dashboard.widgets.filter {
                        it.style.background.isEmpty()
                    }.forEach {
                        it.style.background = dashboard.style?.background ?: ""
                    }
                }

                dashboard.widgets.forEach {
                    it.counter = refreshCounter
                }

                DependencyManager.fill(dashboard)
                showQuickFilters(
                    dashboard.commonFilterValue?.quickFilters?.values ?: emptyList()
                )
                fillPeriodsToChoose(
                    dashboard.commonFilterValue?.periods ?: emptyList()
                )

                // The current state is copied so filter and quick-filter fields persist; only the
                // dashboard fields below are replaced.
                val tmpState = deepCopy(_state.value) ?: DashboardState()
                tmpState.title = dashboard.title
                tmpState.description = dashboard.description
                tmpState.widgets = dashboard.widgets
                tmpState.layout = dashboard.layout
                tmpState.style = dashboard.style
                tmpState.commonFilter = dashboard.commonFilter
                tmpState.loading = Loading.Idle
                _state.value = tmpState
                setDefaultTimePeriod()
            }
            .catch {
                Timber.e(it, "error load item")
                // A null message becomes the string "null" through toString.
                _state.value = _state.value?.copy(loading = Loading.Error(it.message.toString()))
            }
            .launchIn(viewModelScope)
    }

    /**
     * With the default null, it only clears the dialog fields and closes the dialog.
     */
    fun removeFilterClause(clause: Clause? = null) {
        @Suppress("CAST_NEVER_SUCCEEDS")
        val tmpState = deepCopy(state.value) as DashboardState
        tmpState.clearClause()
        tmpState.filterClauses.remove(clause)
        tmpState.showDialogAddFilter = false
        _state.postValue(tmpState)
    }

    fun removeFilterValue(valueToBeRemoved: String) {
        Timber.i("removeCommonFilterValue: $valueToBeRemoved")

        // Only the first equal entry is removed. A null filterValue stays null.
        _state.value?.filterValue?.toMutableList()?.apply { remove(valueToBeRemoved) }
            .also {
                _state.value = _state.value?.copy(filterValue = it)
            }
    }

    fun requestFilterDialog() {
        Timber.i("requestCommonFilterDialog")

        val language = Locale.getDefault().language

        flow {
            emit(
                client.dashboards().translations(language, translationCache)
            )
        }.map { list ->
            val groups = try {
                list.filter { disabledFieldTypes.contains(it.descriptor.type).not() }
                    .groupBy { it.descriptor.tables?.joinToString(separator = "") ?: "" }
            } catch (e: Exception) {
                Timber.e(e, "wtf")
                mapOf<String, List<Translation>>()
            }

            val out = groups.keys.sorted().map {
                mutableListOf<Translation>().apply {
                    if (it.isNotEmpty()) {
                        add(Translation(translation = it, isHeader = true))
                    }
                    addAll(groups[it]?.sortedBy { f -> f.translation } ?: this)
                }
            }.flatten()

            out.map {
                it.apply {
                    // The count of cached values for the field, or an empty string when nothing is
                    // cached.
                    valuesSount = (fieldsCache.get(it.name)?.size ?: "").toString()
                }
            }
        }
        .onEach {
            Timber.d("load fields")
            _state.value = _state.value?.copy(showDialogAddFilter = true, filterFieldsToChoose = it)
        }
        .catch {
            Timber.e(it, "error load fields")
        }
        .launchIn(viewModelScope)
    }

    fun setFilterField(prefix: Translation) {
        Timber.i("setCommonFilterField: $prefix")
        _state.value = _state.value?.copy(filterField = prefix.name)
        // For types other than dictionary and set, only the field is stored, and earlier value
        // choices stay as they were.
        if (listOf("dictionary", "set").contains(prefix.descriptor.type).not()) return

        val values = fieldsCache.get(prefix.name) ?: emptyMap()
        val tmpState = deepCopy(state.value) ?: DashboardState()
        tmpState.filterValuesToChoose = values
        // Preselects the first cached value, or null when the cache has none.
        tmpState.filterValue = if (values.isNotEmpty()) (listOf(values.values.first())) else null
        _state.postValue(tmpState)
    }

    fun setFilterOperation(operation: String) {
        Timber.i("setCommonFilterOperation: $operation")
        // The filter value is passed through unchanged; only the operation changes.
        _state.value = _state.value?.copy(filterOp = operation, filterValue = state.value?.filterValue)
    }

    fun setFilterPeriod(period: Period) {
        @Suppress("CAST_NEVER_SUCCEEDS")
        val tmpState = deepCopy(_state.value) as DashboardState
        tmpState.filterPeriod = period
        // Only widgets that follow the common filter receive the new period.
        tmpState.widgets.filter { !it.ignoreCommonFilter }.forEach {
            @Suppress("MoveVariableDeclarationIntoWhen")
            val filter = it.query.filter
            filter?.period = period
        }
        _state.postValue(tmpState)
    }

    /**
     * time is epoch milliseconds and is stored as a UTC string, display text and raw number.
     * Widgets are not updated here.
     */
    fun setFilterTimeFrom(time: Long) {
        val today = Calendar.getInstance()
        val picked = Calendar.getInstance().apply {
            timeInMillis = time
        }
        val format =
            if (todayDates(today, picked)) {
                formatDisplayToday
            } else formatDisplay

        val tmpState = deepCopy(_state.value) ?: DashboardState()
        tmpState.filterPeriod.apply {
            from = formatInternal.format(time)
            displayTimeFrom = format.format(time)
            longTimeFrom = time
        }
        _state.value = tmpState
    }

    /**
     * Same as setFilterTimeFrom, but it fills the end of the period.
     */
    fun setFilterTimeTo(time: Long) {
        val today = Calendar.getInstance()
        val picked = Calendar.getInstance().apply {
            timeInMillis = time
        }
        val format =
            if (todayDates(today, picked)) {
                formatDisplayToday
            } else formatDisplay

        val tmpState = deepCopy(_state.value) ?: DashboardState()
        tmpState.filterPeriod.apply {
            to = formatInternal.format(time)
            displayTimeTo = format.format(time)
            longTimeTo = time
        }
        _state.value = tmpState
    }

    /**
     * With add false the selection becomes just this value. The set drops duplicates and keeps
     * order: a + b gives a, b, while a replaced by b gives b. A null filterValue stays null, so
     * nothing is added.
     */
    fun setFilterValue(value: String, add: Boolean) {
        Timber.i("setCommonFilterValue: $value")
        val values = _state.value?.filterValue?.toMutableSet()
        if (add.not()) values?.clear()
        values?.add(value)
        _state.value = _state.value?.copy(filterValue = values?.toList())
    }
}
