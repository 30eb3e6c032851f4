/*
 * Renders a dashboard widget as a set of event cards, each showing an image beside a title and a
 * subtitle. EventCards gets a view model for each widget, starts it with the widget when the
 * composable enters composition, cancels it on dispose, and observes its LiveData state. The
 * loading state picks a progress, empty, error or card view. In the idle state the available width
 * chooses between a wrapping, vertically scrolling flow layout and a horizontal lazy row, and both
 * draw every card with the widget's style.
 */
package com.pelrafen.an4.ui.dashboards.widgets.evens_cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.AsyncImage

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.an4.ui.dashboards.common.LoadingView
import com.pelrafen.an4.ui.dashboards.common.SimpleEmptyView
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.color
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.flowlayout.FlowRow

@Composable
private fun Card(card: Card, style: Style = Style()) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.background,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // The row is capped at Size.h wide and bottom-aligns its children, so the image sits at
        // the bottom while the text column overrides this with its own top alignment.
        Row(
            modifier = Modifier.sizeIn(maxWidth = Size.h),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {

            // The image is a fixed Size.lx square, cropped to fill it; the translucent primary
            // background is drawn behind it and stays visible wherever no image is drawn.
            AsyncImage(
                model = card.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(Size.lx)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)),
                contentScale = ContentScale.Crop
            )

            Column(
                Modifier
                    .padding(Margin.m)
                    .align(Alignment.Top),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is limited to one line and the subtitle to three, and both take their
                // color from the style's text setting.
                Text(
                    card.title,
                    color = style.text.color(),
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    card.subtitle,
                    color = style.text.color(),
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
fun EventCards(widget: Widget) {
    // Keying by widget.id gives each widget its own model in the same store. The factory ignores
    // modelClass and casts the component's model to T without a check.
    val model: EventsCardsModel = viewModel(key = widget.id, factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.eventCardsModel() as T
        }
    })
    // An empty EventCardState stands in until the LiveData first emits.
    val viewState by model.state.observeAsState(initial = EventCardState())
    // Because the effect is keyed on widget, a new widget cancels the old work in onDispose before
    // init runs again.
    DisposableEffect(widget) {
        model.init(widget)
        onDispose {
            model.cancel()
        }
    }
    // Any other Loading subtype falls to the else branch and draws nothing.
    when (val loading = viewState.loading) {
        is Loading.Progress -> LoadingView()
        is Loading.Empty -> SimpleEmptyView()
        is Loading.Error -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            ErrorView(loading.message, Size.l)
        }
        is Loading.Idle -> BoxWithConstraints {
            // Wide containers wrap cards into rows. For example, a maxWidth above Size.h3 takes
            // the flow layout, and one at or below it takes the single scrolling row.
            if (maxWidth > Size.h3) FlowRowOfCards(viewState.cards, widget.style)
            else SimpleRowOfCards(viewState.cards, widget.style)
        }
        else -> {}
    }
}


@Composable
private fun FlowRowOfCards(cards: List<Card>, style: Style = Style()) {
    // FlowRow wraps cards onto new lines with Margin.m spacing on both axes. The remembered scroll
    // state keeps the vertical position across recompositions.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(
                vertical = Margin.m,
                horizontal = Margin.l
            ),
        mainAxisSpacing = Margin.m,
        crossAxisSpacing = Margin.m,
    ) {
        cards.forEach { itm ->
            Card(itm, style)
        }
    }
}


@Preview
@Composable
private fun PreviewCard() = Card(Card("title", "subtitle", "imageUrl"))

@Preview
@Composable
private fun PreviewFlowRowOfCards() = FlowRowOfCards(fakeValues())

@Preview
@Composable
private fun PreviewSimpleRowOfCards() = SimpleRowOfCards(fakeValues())

@Composable
private fun SimpleRowOfCards(list: List<Card>, style: Style = Style()) {
    // LazyRow composes only the cards in view and scrolls horizontally, with Margin.m between
    // cards.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        content = {
            items(list) { card ->
                Card(card, style)
            }
        })
}

/**
 * Builds ten identical placeholder cards for the previews.
 */
private fun fakeValues(): List<Card> = ArrayList<Card>().also { result ->
    repeat(10) { idx ->
        result.add(Card("title", "subtitle", "imageUrl"))
    }
}
