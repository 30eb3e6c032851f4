/*
 * Compose dialogs and form fields for creating and editing face and plate list entries.
 * AddFaceDialog gets a picture from the gallery or the camera, decodes it to a bitmap on an IO
 * coroutine, hands it to the caller and then closes. The three edit dialogs wrap Dialog1 around
 * separate content types and pass down the sets of cloud error reasons that their fields should
 * mark. The date, gender and similarity fields each keep a local flag that opens a picker; a
 * choice reports the new value through a callback and clears the flag, and the caller owns the
 * value.
 */
package com.pelrafen.an4.ui.lists

import android.Manifest
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Photo
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.face.FaceListsModel
import com.pelrafen.an4.ui.lists.plate.PlateListsModel
import com.pelrafen.an4.ui.utils.DialogDateTimePicker
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows a gallery and a camera card. Both paths write into imageUri and hasImage, and the
 * LaunchedEffect below decodes the image once both are set. onFaceImage is only called if decoding
 * succeeds.
 */
@Composable
fun AddFaceDialog(
    onFaceImage: (Bitmap) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The decode job runs in this composition-bound scope, so it is cancelled if the dialog leaves
    // the composition before it finishes.
    val scope = rememberCoroutineScope()

    // Holds either the content URI the gallery returned or the temp file URI that the camera was
    // asked to write into.
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    // Marks that the URI in imageUri really has picture data: a gallery item was picked, or the
    // camera reported a saved photo.
    var hasImage = remember {
        mutableStateOf(false)
    }

    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) {
        // GetContent returns null when the user backs out, so a cancelled pick clears both the
        // flag and the URI.
        hasImage.value = it != null
        imageUri.value = it
    }
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) {
        // TakePicture returns true only when a photo was saved into the URI given at launch, so
        // the URI stays as it is and only the flag changes.
        hasImage.value = it
    }
    // The camera is launched only from this callback, after the permission answer, using the URI
    // that the camera card stored before asking.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it && imageUri.value != null) {
            imageUri.value?.let { uri ->
                cameraLauncher.launch(uri)
            }
        } else {
            // Runs when permission is refused, and also when no target URI was stored. Either way
            // nothing is launched.
            Toast.makeText(
                context,
                context.getString(R.string.no_permission),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    // Keyed on both values, so the effect runs again whenever either one changes. It decodes only
    // when a URI exists and the flag says it holds an image.
    LaunchedEffect(
        imageUri.value,
        hasImage.value
    ) {
        if (imageUri.value != null && hasImage.value) {
            // decode the picked or captured image off the main thread
            scope.launch(Dispatchers.IO) {
                // runCatching turns a decode failure into null. The chain then stops, no callback
                // fires and the dialog stays open. A decoded bitmap is copied to a mutable
                // RGBA_F16 bitmap before it is delivered.
                imageUri.value
                    ?.let { uri ->
                        runCatching {
                        // Below Android P, ImageDecoder is not available, so the older MediaStore
                        // getBitmap call is used. P and later decode through an ImageDecoder
                        // source on the same content resolver.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            MediaStore.Images.Media.getBitmap(
                                context.contentResolver,
                                uri
                            )
                        } else {
                            ImageDecoder.decodeBitmap(
                                ImageDecoder.createSource(
                                    context.contentResolver,
                                    uri
                                )
                            )
                        }
                        }.getOrNull()
                    }
                    ?.copy(Bitmap.Config.RGBA_F16, true)
                    ?.let { bitmap ->
                        scope.launch(Dispatchers.Main) {
                            // Both calls run on the main dispatcher, with the bitmap delivered
                            // before the dialog is dismissed.
                            onFaceImage(bitmap)
                            onDismiss()
                        }
                    }
            }
        }
    }
    Dialog1(
        onDismiss = onDismiss,
        title = stringResource(R.string.add_item)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.spacing),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Margin.spacing)
        ) {
            Text(
                text = stringResource(R.string.select_new_image),
                style = MaterialTheme.typography.titleMedium
            )
            // Two fixed items, gallery then camera, centred in the dialog column.
            LazyRow(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center
            ) {
                item {
                    // The gallery card is fully rounded at 50 percent, and its launch filters the
                    // picker to any image MIME type.
                    Card(
                        modifier = Modifier
                            .padding(Margin.spacing)
                            .size(Size.h5),
                        shape = RoundedCornerShape(percent = 50),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.inverseOnSurface
                        ),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = Margin.oneDp
                        ),
                        onClick = {
                            galleryLauncher.launch("image/*")
                        }
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                modifier = Modifier
                                    .padding(Margin.spacing)
                            ) {
                                Icon(
                                    Icons.Outlined.Photo,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(size = Size.h3),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                                Text(
                                    text = stringResource(R.string.gallery),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.labelMedium
                                )
                            }
                        }
                    }
                }
                item {
                    // Each tap creates a new temp file URI, named with the current time in
                    // milliseconds, under this app's provider authority. If creation returns null,
                    // the tap does nothing.
                    Card(
                        modifier = Modifier
                            .padding(Margin.spacing)
                            .size(Size.h5),
                        shape = RoundedCornerShape(Margin.s),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.inverseOnSurface
                        ),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = Margin.oneDp
                        ),
                        onClick = {
                            Extensions
                                .createTempPictureUri(
                                    context,
                                    provider = "${context.packageName}.provider",
                                    fileName = "picture_${System.currentTimeMillis()}"
                                )?.let { (uri, _) ->
                                    imageUri.value = uri
                                    // Asks for camera permission first. The permission callback
                                    // launches the camera with the URI stored just above.
                                    permissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                        }
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                modifier = Modifier.padding(Margin.spacing)
                            ) {
                                // The camera icon uses a fixed 64 dp size, while the gallery icon
                                // uses Size.h3.
                                Icon(
                                    Icons.Outlined.CameraAlt,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(size = 64.dp),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                                Text(
                                    text = stringResource(R.string.camera),
                                    color = MaterialTheme.colorScheme.primary
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Zero millis means "no time set". In that case the prompt shows in place of the date, the time
 * line is empty and the delete icon is hidden.
 */
@Composable
internal fun DateTimeIndicator(
    modifier: Modifier = Modifier,
    prompt: String,
    timeMillis: Long,
    onTimeMillis: (Long) -> Unit
) {
    // Local flag that opens the date-time picker, set by tapping the date text in Times.
    var pickDateTime by remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Date and time are formatted separately with the default-locale DateFormat instances, so
        // they appear on two lines.
        Times(
            modifier = Modifier,
            date = if (timeMillis == 0L) {
                prompt
            } else {
                DateFormat
                    .getDateInstance()
                    .format(Date(timeMillis))
                    .toString()
            },
            time = if (timeMillis == 0L) {
                ""
            } else {
                DateFormat
                    .getTimeInstance()
                    .format(Date(timeMillis))
                    .toString()
            },
            onClick = {
                pickDateTime = true
            }
        )
        // Tapping the delete icon reports 0, which puts the indicator back into its unset,
        // prompt-showing state.
        AnimatedVisibility(
            visible = timeMillis != 0L,
        ) {
            Icon(
                Icons.Rounded.Delete,
                contentDescription = null,
                modifier = Modifier
                    .clickable { onTimeMillis(0) }
            )
        }
    }
    if (pickDateTime) {
        // The picker gets an interval starting at the current time and ending at Long.MAX_VALUE,
        // since Date(Long.MAX_VALUE).time is that same value.
        val current = TimeInterval(
            beginDateUtc = System.currentTimeMillis(),
            endDateUtc = Date(Long.MAX_VALUE).time
        )
        // onResult reads timeInMillis from the picked value, reports it and then closes the
        // picker. Dismissing closes it without reporting.
        DialogDateTimePicker(
            millis = timeMillis,
            interval = current,
            onDismiss = {
                pickDateTime = false
            },
            onResult = {
                onTimeMillis(it.timeInMillis)
                pickDateTime = false
            }
        )
    }
}

/**
 * Confirmation dialog with an error-tinted delete icon above the given text.
 */
@Composable
fun DeleteDialog(
    text: String,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit
) {
    Dialog1(
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Margin.spacing)
        ) {
            Icon(
                imageVector = Iconz.Delete,
                contentDescription = null,
                modifier = Modifier
                    .size(Size.ms),
                tint = MaterialTheme.colorScheme.error
            )
            Text(
                text = text,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // Confirm runs onSubmit before onDismiss, so the action is started before the dialog goes
        // away. Cancel only dismisses.
        DialogButtons(
            onConfirm = {
                onSubmit()
                onDismiss()
            },
            onCancel = onDismiss
        )
    }
}

/**
 * Row layout used as a form field: an optional leading icon, a title that takes the free width,
 * then the caller's trailing content.
 */
@Composable
internal fun EditBaseField(
    icon: ImageVector? = null,
    title: String,
    isError: Boolean = false,
    content: @Composable () -> Unit
) {
    // Only used to feed indicatorLine. Nothing here is focusable, so it records no interactions.
    val interactionSource = remember { MutableInteractionSource() }
    Surface(
        modifier = with(TextFieldDefaults) {
            // The focused, unfocused and disabled indicator colors are made transparent and only
            // the error color keeps its default, so a visible line is drawn only while isError is
            // true.
            Modifier
                .indicatorLine(
                    enabled = isError,
                    isError = isError,
                    interactionSource = interactionSource,
                    colors = TextFieldDefaults.colors().copy(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )
        },
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = Margin.spacing)
                .fillMaxWidth()
                .sizeIn(minHeight = Size.mx),
            horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.let { visual ->
                Icon(imageVector = visual, contentDescription = null)
            }
            // weight(1f) lets the title take all the space left in the row, pushing content to the
            // end. Long titles wrap to at most two lines and then end with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = Margin.t)
                    .fillMaxWidth()
                    .weight(1f),
                color =
                    if (isError) MaterialTheme.colorScheme.error
                    else Color.Unspecified,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge
            )
            content()
        }
    }
}

/**
 * Wraps face editing in a titled Dialog1. FaceEditDialogContent returns a function that is invoked
 * here with the dialog's content scope as its receiver.
 */
@Composable
fun FaceEditDialog(
    model: FaceListsModel,
    state: FaceListsState,
    loading: Loading,
    title: String,
    onSaved: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog1(
        onDismiss = onDismiss,
        title = title
    ) {
        FaceEditDialogContent(
            onDismiss = onDismiss,
            onSaved = onSaved,
            state = state,
            loading = loading,
            model = model
        ).invoke(this)
    }
}

/**
 * Shows the gender label and the current value. Tapping the value opens a two-option radio dialog.
 */
@Composable
internal fun GenderField(
    modifier: Modifier = Modifier,
    value: String,
    onChange: (String) -> Unit
) {
    var selectGender by remember { mutableStateOf(false) }
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface
    ) {
        val gender = stringResource(R.string.gender)
        Row(
            modifier = Modifier
                .border(
                    width = Margin.oneDp,
                    color = MaterialTheme.colorScheme.surfaceContainer,
                    shape = MaterialTheme.shapes.medium
                )
                .fillMaxWidth()
                .padding(horizontal = Margin.spacing, vertical = Margin.spacing)
                .sizeIn(maxWidth = Size.mx),
            horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = gender,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge
            )
            // An empty value is replaced by a single space, so the clickable text still has a line
            // height and can be tapped.
            Text(
                text = value
                    .takeIf { it.isEmpty() }
                    ?.let { " " }
                    ?: value,
                modifier = Modifier
                    .clickable {
                        selectGender = true
                    },
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
    if (selectGender) {
        Dialog1(
            onDismiss = { selectGender = false },
            title = stringResource(R.string.gender)
        ) {
            // Reports the choice, then closes the picker. Values are stored as lowercase enum
            // names, for example "male".
            val select = { newValue: String ->
                onChange(newValue)
                selectGender = false
            }
            // The match ignores case, so both "Male" and "male" select this option. The label
            // shows the enum name exactly as declared.
            RadioField(
                selected = value.lowercase() == Gender.Male.name.lowercase(),
                onClickRadioButton = {
                    select(Gender.Male.name.lowercase())
                },
                title = Gender.Male.name
            )
            RadioField(
                selected = value.lowercase() == Gender.Female.name.lowercase(),
                onClickRadioButton = {
                    select(Gender.Female.name.lowercase())
                },
                title = Gender.Female.name
            )
        }
    }
}

/**
 * Wraps list editing in a titled Dialog1. The content object gets the set of reasons its list-name
 * field should mark as errors.
 */
@Composable
fun ListEditDialog(
    model: ListsModelBase,
    state: ListsState,
    loading: Loading,
    title: String,
    onSaved: () -> Unit,
    onDismiss: () -> Unit
) {
    // Name errors the list form marks on its name field.
    val listNameErrors = setOf(
        CloudApiError.Reason.LIST_NAME_LENGTH,
        CloudApiError.Reason.DUPLICATE_LIST
    )

    Dialog1(
        onDismiss = onDismiss,
        title = title
    ) {
        // Content is called with the ListEditDialogContent instance as receiver, inside the
        // dialog's content block.
        with(
            ListEditDialogContent(
                loading = loading,
                onDismiss = onDismiss,
                onSaved = onSaved,
                state = state,
                listNameErrors = listNameErrors,
                model = model
            )
        ) { Content() }
    }
}

/**
 * Wraps plate editing in a titled Dialog1. The number-field reasons set up below are handed to the
 * content.
 */
@Composable
fun PlateEditDialog(
    model: PlateListsModel,
    state: PlateListsState,
    loading: Loading,
    title: String,
    onSaved: () -> Unit,
    onDismiss: () -> Unit
) {
    // Number-length, invalid-number and duplicate-number reasons mark the number field.
    val numberFieldErrors = setOf(
        CloudApiError.Reason.NUMBER_LENGTH,
        CloudApiError.Reason.INVALID_NUMBER,
        CloudApiError.Reason.DUPLICATE_NUMBER
    )

    Dialog1(
        onDismiss = onDismiss,
        title = title
    ) {
        PlateEditDialogContent(
            state = state,
            loading = loading,
            numberFieldErrors = numberFieldErrors,
            model = model,
            onDismiss = onDismiss,
            onSaved = onSaved
        )
    }
}


/**
 * Shows the similarity as a percent and opens a picker of fixed values from 100 down to 5 in steps
 * of 5.
 */
@Composable
internal fun SimilarityField(
    modifier: Modifier = Modifier,
    value: Int,
    onChange: (Int) -> Unit
) {
    var selectSimilarity by remember { mutableStateOf(false) }
    // Any integer is shown as is. A value off the 5-step scale, such as 92, shows "92%" but leaves
    // every radio unselected.
    val percent = "$value%"
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface
    ) {
        Text(
            text = percent,
            modifier = Modifier
                .border(
                    width = Margin.oneDp,
                    color = MaterialTheme.colorScheme.surfaceContainer,
                    shape = MaterialTheme.shapes.medium
                )
                .clickable { selectSimilarity = true }
                .fillMaxWidth()
                .padding(horizontal = Margin.spacing, vertical = Margin.spacing)
                .sizeIn(maxWidth = Size.mx),
            style = MaterialTheme.typography.bodyMedium
        )
    }
    if (selectSimilarity) {
        Dialog1(
            onDismiss = { selectSimilarity = false },
            title = stringResource(R.string.similarity)
        ) {
            // Reports the picked percent, then closes the picker.
            val select = { newValue: Int ->
                onChange(newValue)
                selectSimilarity = false
            }
            // Only 100, 95, 70 and 5 carry an extra descriptive label; the other options show just
            // the number.
            RadioField(
                selected = value == 100,
                onClickRadioButton = {
                    select(100)
                },
                title = "100% - ${stringResource(R.string.best_match)}"
            )
            // Same pattern for each option below: selected when it equals the current value, and a
            // tap reports it.
            RadioField(
                selected = value == 95,
                onClickRadioButton = {
                    select(95)
                },
                title = "95% - ${stringResource(R.string.stronger_accuracy)}"
            )
            RadioField(
                selected = value == 90,
                onClickRadioButton = {
                    select(90)
                },
                title = "90%"
            )
            RadioField(
                selected = value == 85,
                onClickRadioButton = {
                    select(85)
                },
                title = "85%"
            )
            RadioField(
                selected = value == 80,
                onClickRadioButton = {
                    select(80)
                },
                title = "80%"
            )
            RadioField(
                selected = value == 75,
                onClickRadioButton = {
                    select(75)
                },
                title = "75%"
            )
            RadioField(
                selected = value == 70,
                onClickRadioButton = {
                    select(70)
                },
                title = "70% - ${stringResource(R.string.more_similar)}"
            )
            RadioField(
                selected = value == 65,
                onClickRadioButton = {
                    select(65)
                },
                title = "65%"
            )
            RadioField(
                selected = value == 60,
                onClickRadioButton = {
                    select(60)
                },
                title = "60%"
            )
            RadioField(
                selected = value == 55,
                onClickRadioButton = {
                    select(55)
                },
                title = "55%"
            )
            RadioField(
                selected = value == 50,
                onClickRadioButton = {
                    select(50)
                },
                title = "50%"
            )
            RadioField(
                selected = value == 45,
                onClickRadioButton = {
                    select(45)
                },
                title = "45%"
            )
            RadioField(
                selected = value == 40,
                onClickRadioButton = {
                    select(40)
                },
                title = "40%"
            )
            RadioField(
                selected = value == 35,
                onClickRadioButton = {
                    select(35)
                },
                title = "35%"
            )
            RadioField(
                selected = value == 30,
                onClickRadioButton = {
                    select(30)
                },
                title = "30%"
            )
            RadioField(
                selected = value == 25,
                onClickRadioButton = {
                    select(25)
                },
                title = "25%"
            )
            RadioField(
                selected = value == 20,
                onClickRadioButton = {
                    select(20)
                },
                title = "20%"
            )
            RadioField(
                selected = value == 15,
                onClickRadioButton = {
                    select(15)
                },
                title = "15%"
            )
            RadioField(
                selected = value == 10,
                onClickRadioButton = {
                    select(10)
                },
                title = "10%"
            )
            // The lowest option on the scale. Nothing below 5 is offered.
            RadioField(
                selected = value == 5,
                onClickRadioButton = {
                    select(5)
                },
                title = "5% - ${stringResource(R.string.not_like)}"
            )
        }
    }
}

/**
 * ColumnScope receiver so the circle can centre itself in a column. The caller's modifier is
 * chained with then after size and alignment.
 */
@Composable
internal fun ColumnScope.SimpleFaceView(
    modifier: Modifier = Modifier,
    image: String
) {
    // Loads the image from the given string through Coil's async painter, which redraws once
    // loading completes.
    val painter = rememberAsyncImagePainter(image)
    // A circle of size h2 with a surfaceVariant background, visible until the image is drawn or if
    // it fails to load.
    Surface(
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceVariant,
        modifier = Modifier
            .size(Size.h2)
            .align(Alignment.CenterHorizontally)
            .then(modifier)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Crop fills the circle and trims whatever falls outside, keeping the aspect ratio.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Two-line date/time display used by DateTimeIndicator.
 */
@Composable
private fun Times(
    modifier: Modifier = Modifier,
    date: String,
    time: String,
    onClick: () -> Unit = { }
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface
    ) {
        Column {
        // Only the date line is clickable and padded. The time line below it has neither, so taps
        // on it do nothing.
        Text(
            text = date,
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .padding(horizontal = Margin.spacing, vertical = Margin.spacing)
                .sizeIn(maxWidth = Size.mx),
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = time,
        )
        }
    }
}
