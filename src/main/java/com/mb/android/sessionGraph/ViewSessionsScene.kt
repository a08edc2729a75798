package com.mb.android.sessionGraph

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.mb.android.ui.compose.LoadingSpinner
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import androidx.navigation.NavController
import com.mb.android.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.mb.android.ui.utils.dimenToSp

/**
 * This reads as null anywhere no provider wraps the caller. The preview overrides it.
 */
val LocalMyCustomValue = compositionLocalOf<String?> { null }

/**
 * This composable function represents the bottom sheet filter UI, which allows the user to filter sessions by device or clear the filter.
 *
 * It takes four parameters:
 *
 * @param devices A list of `DeviceCallbacks` objects representing the available devices.
 * @param showBottomSheet A `MutableState` object that indicates whether the bottom sheet is currently visible or not.
 * @param onFilterByDevice A lambda function that is called when the user selects a device to filter by.
 * @param onFilterCleared A lambda function that is called when the user clears the filter.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetFilter(
    devices: List<DeviceCallbacks>,
    showBottomSheet: MutableState<Boolean>,
    onFilterByDevice: (DeviceCallbacks) -> Unit,
    onFilterCleared: () -> Unit,
) {
    /**
     * The application context, retrieved from the [LocalContext].
     */
    val context = LocalContext.current

    /**
     * A coroutine scope, retrieved from the [rememberCoroutineScope].
     */
    val scope = rememberCoroutineScope()


    /**
     * The current state of the bottom sheet, created and remembered using [rememberModalBottomSheetState].
     */
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    /**
     * The background color of the bottom sheet, retrieved from the colorResource.
     */
    val backgroundColor = colorResource(id = R.color.surfaceBackgroundGrey)

    // Dismissing by drag or scrim tap clears the flag, which removes the sheet from composition in
    // the caller.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        sheetState = sheetState,
        containerColor = backgroundColor,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Device text
            Text(
                stringResource(R.string.ss_view_sessions_filter_device),
                modifier = Modifier.padding(dimensionResource(R.dimen.padding_xl)),
                style = TextStyle(
                    color = colorResource(R.color.white),
                    fontSize = dimenToSp(context, R.dimen.step_tweener),
                )
            )

            ClickableText(
                AnnotatedString(stringResource(R.string.ss_view_sessions_filter_cleared)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.padding_xxl)),
                style = TextStyle(
                    color = colorResource(R.color.lightBlue),
                    fontSize = dimenToSp(context, R.dimen.step_tweener),
                    textAlign = TextAlign.Left,
                ),
                onClick = BottomSheetFilterHide(scope, sheetState, showBottomSheet, onFilterCleared)
            )

            LazyColumn(
                content = BottomSheetDeviceList(
                    devices,
                    context,
                    scope,
                    sheetState,
                    showBottomSheet,
                    onFilterByDevice
                )
            )
        }
    }
}

/**
 * This composable function represents the "Live" badge that is displayed on the session card when the session is active.
 *
 * @param modifier The modifier to be applied to the badge view.
 */
@Composable
fun LiveBadge(modifier: Modifier = Modifier) {
    val context = LocalContext.current

    // The factory creates the view once, and the update block applies state on creation and on
    // each recomposition.
    AndroidView(
        factory = LiveBadgeFactory,
        modifier = modifier,
        update = LiveBadgeUpdate
    )
}

/**
 * This composable function renders a real-time probe temperature graph
 * using the MPAndroidChart library. The graph displays the main probe
 * temperature as a solid line and the target temperature as a dashed line.
 *
 * @param modifier The modifier to be applied to the LineChart view.
 * @param session The DeviceSession object containing the ID for graph state lookup.
 * @param viewModel The ViewSessionsViewModel providing the graph data.
 */
@Composable
fun SessionGraph(
    modifier: Modifier = Modifier,
    session: DeviceSession,
    viewModel: ViewSessionsViewModel
) {
    val context = LocalContext.current

    val graphStates by viewModel.sessionsStateView.observeAsState(emptyMap())
    val sessionId = session.id
    // Nothing is drawn until the view model holds an entry for this session id, so an active card
    // shows empty space where the graph goes until its data arrives.
    val graphState = graphStates[sessionId] ?: return

    // The update block runs after the chart is created and again on every recomposition, so both
    // data sets are rebuilt and set on each pass. The main series is drawn 3 wide and the target 1
    // wide with an 8-on, 10-off dash, and the target copies the main series' mode so both lines
    // are shaped alike.
    AndroidView(
        factory = SessionGraphChartFactory,
        modifier = modifier.testTag("session_graph_$sessionId"),
        update = { chart ->
            chart.setTouchEnabled(false)
            chart.description.isEnabled = false
            chart.legend.isEnabled = false
            chart.xAxis.isEnabled = false
            chart.axisLeft.isEnabled = false
            chart.axisRight.isEnabled = false
            chart.setNoDataText("")
            chart.xAxis.isEnabled = false

            val mainPoints = graphState.fanData
            val targetPoints = graphState.setFanTemperatureData

            // MAIN Temperature Series
            var mainDataSet = LineDataSet(mainPoints, "Main probe")
            val mainColor = context.getColor(R.color.main_probe)
            mainDataSet.color = mainColor
            mainDataSet.setLineWidth(3f)
            mainDataSet.setDrawCircles(false)
            mainDataSet.setDrawValues(false)
            mainDataSet.mode = LineDataSet.Mode.LINEAR

            // TARGET Temperature Series
            var targetDataSet = LineDataSet(targetPoints, "Target")
            val targetColor = context.getColor(R.color.target)
            targetDataSet.color = targetColor
            targetDataSet.setLineWidth(1f)
            targetDataSet.setDrawCircles(false)
            targetDataSet.setDrawValues(false)
            targetDataSet.enableDashedLine(8f, 10f, 0f)
            targetDataSet.mode = mainDataSet.mode

            chart.post(chart::notifyDataSetChanged)

            // Reset padding
            chart.setExtraLeftOffset(0f)
            chart.setExtraTopOffset(0f)
            chart.setExtraRightOffset(0f)
            chart.setExtraBottomOffset(0f)

            // Add data
            val lineData = LineData(listOf(mainDataSet, targetDataSet))
            chart.setData(lineData)
            chart.invalidate()
        }
    )
}

/**
 * This composable function represents a single session in the list of sessions.
 *
 * It takes three parameters:
 *
 * @param session The `DeviceSession` object representing the session data.
 * @param viewModel The `ViewSessionsViewModel` object that provides access to the session data and actions.
 * @param onSessionClicked A lambda function that is called when the user clicks the session.
 */
@Composable
fun SessionInfo(
    session: DeviceSession,
    viewModel: ViewSessionsViewModel,
    onSessionClicked: (DeviceSession) -> Unit,
) {
    val context = LocalContext.current
    val sessionId = session.id

    // Keyed on the session id, so this runs once per id while the card stays composed. isActive is
    // read at launch, and a later change to it with the same id does not run it again.
    LaunchedEffect(sessionId) {
        if (session.isActive()) {
            viewModel.getLatestSession(session.macAddress)
        }
    }

    val shape = RoundedCornerShape(dimensionResource(R.dimen.radius_round))

    // The whole card is the click target, including the graph and badge.
    Surface(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = dimensionResource(R.dimen.padding_xs))
        .testTag("session_item_$sessionId")
        .clickable {
            onSessionClicked(session)
        },
        shape = shape,
        color = colorResource(R.color.containerGrey)
    ) {
        // Active cards are made taller to leave room for the graph placed between the date row and
        // the name.
        val height = if (session.isActive()) dimensionResource(R.dimen.branded_button_height) else dimensionResource(R.dimen.height_lg)
        val padding = dimensionResource(R.dimen.padding_sm)

        Box(modifier = Modifier
            .height(height)
            .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // The date sits at the top start, and the badge and arrow share the top end, so a long
            // date can run under them on narrow cards.
            Row(modifier = Modifier.align(Alignment.TopStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // start is multiplied by 1000 because Date takes milliseconds. The formatter
                // follows the device's default locale, and only the upper-casing uses Locale.ROOT.
                val date = Date(session.start * 1000)
                // A new formatter is built on every recomposition of the card.
                val formatter = SimpleDateFormat("EEEE MMM. dd yyyy")
                Text(
                    text = formatter.format(date).uppercase(Locale.ROOT),
                    color = colorResource(R.color.textSecondary),
                    fontSize = dimenToSp(context, R.dimen.spacing_sm),
                    fontFamily = FontFamily.Default,
                    letterSpacing = dimenToSp(context, R.dimen.date_letter_spacing),
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.margin_xxxs))
                )
            }

            Row(modifier = Modifier.align(Alignment.TopEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (session.isActive()) {
                    LiveBadge(Modifier
                        .height(30.dp)
                        .padding(end = 12.dp)
                        .testTag("live_badge"))
                }

                // Color.Unspecified skips tinting, so the drawable keeps its own colors.
                Icon(
                    painter = painterResource(id = R.drawable.arrow_right),
                    contentDescription = "Selection arrow",
                    tint = Color.Unspecified
                )
            }

            // This logs on every recomposition of an active card, not just once per session.
            if (session.isActive()) {
                LogRouter.logWithDefaultType(
                    "ViewSessionScene",
                    "session is active ${session.snapshotCount}",
                    NotifierType.EXTERNAL
                )
                // The 20dp top and bottom padding inside the 80dp height leaves 40dp for the chart
                // itself.
                SessionGraph(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .height(80.dp)
                        .padding(top = 20.dp, bottom = 20.dp),
                    session,
                    viewModel
                )
            }

            // A session with no name shows an empty label, which keeps the bottom-start slot in
            // place.
            Text(
                text = session.name ?: "",
                color = colorResource(R.color.iront_onia_yellow),
                fontSize = dimenToSp(context, R.dimen.dp16),
                letterSpacing = dimenToSp(context, R.dimen.step_todo),
                modifier = Modifier
                    .align(Alignment.BottomStart)
            )

            // Finished sessions show their length here. Live sessions show the badge and graph
            // instead.
            if (!session.isActive()) {
                // getDuration() is split into whole minutes, then hours and leftover minutes. With
                // whole-number durations, 5430 gives 90 minutes and is shown as "1hr 30min".
                // Leftover seconds are dropped.
                val rightSide = session.getDuration() / 60
                val hours = rightSide / 60
                val minutes = rightSide % 60
                val duration = String.format("%shr %smin", hours, minutes)

                Text(
                    text = duration,
                    color = colorResource(R.color.tempBlue),
                    fontSize = dimenToSp(context, R.dimen.dp16),
                    letterSpacing = dimenToSp(context, R.dimen.step_todo),
                    modifier = Modifier
                        .align(Alignment.BottomEnd))
            }
        }
    }
}

/**
 * A preview composable function that demonstrates the usage of a custom [CompositionLocalProvider]
 * to provide a custom value to the composable tree.
 *
 * In the preview, the value of `LocalMyCustomValue` is overridden with "Preview Value".
 */
@Preview
@Composable
fun SimpleComposablePreview() {
    val context = LocalContext.current
    // The preview supplies its own lifecycle owner so lifecycle-aware observation below has one.
    // It is remembered so the same owner survives recomposition.
    val viewLifecycleOwner = remember { SceneLifecycleOwner() }

    CompositionLocalProvider(
        LocalLifecycleOwner provides viewLifecycleOwner,
        LocalMyCustomValue provides "Preview Value"
    ) {
        MaterialTheme {
            SimpleComposablePreviewContent(context)
        }
    }
}

/**
 * The main composable function for the View Sessions scene.
 *
 * This scene displays a list of sessions for a device with the option
 * to filter by device or clear the filter.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ViewSessionsScene(
    viewModel: ViewSessionsViewModel,
    navController: NavController,
    onNavigateToGraph: (DeviceSession) -> Unit
) {
    val context = LocalContext.current

    // Collect state from the viewModel
    val brand by viewModel.brand.observeAsState()
    // This is null until the view model first emits, and it is passed on as is.
    val filteredSessions = viewModel.filteredSessionsView.observeAsState()
    val storedSessions by viewModel.allSessionsView.observeAsState()
    val loading by viewModel.loadingStateView.observeAsState()
    val connecting by viewModel.connectingStateView.observeAsState()
    // The false default gives the pull-refresh state a non-null value before the first emission.
    val refreshing = viewModel.refreshingView.observeAsState(false)
    val deviceName = viewModel.selectedDeviceNameView.observeAsState()

    // Local state to manage the bottom sheet
    val showBottomSheet = remember { mutableStateOf(false) }

    // Pull to refresh state
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing.value,
        onRefresh = { viewModel.loadSessions(isRefreshing = true) }
    )

    // Main UI with Scaffold
    Scaffold(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.margin_md),
            top = dimensionResource(R.dimen.margin_md),
            end = dimensionResource(R.dimen.margin_md)
        ),
        topBar = {
            CenterAlignedTopAppBar(
                title = { ViewSessionsTitleContent(context, deviceName).invoke() },
                navigationIcon = { BackButtonContent(navController).invoke() },
                actions = { with(SearchIconContent(showBottomSheet)) { invoke() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.surfaceBackground)),
            )
        }
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorResource(R.color.surfaceBackground)
        ) {
            ViewSessionsSceneContent(
                filteredSessions,
                pullRefreshState,
                context,
                viewModel,
                onNavigateToGraph,
                refreshing
            ).invoke()
        }
    }

    // Handle filter opening
    if (showBottomSheet.value) {
        // The sheet only appears once stored sessions have been emitted. While they are null, the
        // flag can stay true with nothing on screen.
        storedSessions?.let {
            BottomSheetFilter(
                devices = it,
                showBottomSheet = showBottomSheet,
                onFilterByDevice = { deviceCallbacks ->
                    val capabilities = (deviceCallbacks as SmokerDevice).capabilities.toMutableList()
                    val macAddress = capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                        .firstOrNull()?.macAddress ?: ""
                    viewModel.filterByMacAddress(macAddress)
                },
                onFilterCleared = { viewModel.filterByMacAddress("") }
            )
        }
    }

    // Both spinners are drawn after the Scaffold, so they sit over the list, and both can show at
    // once when loading and connecting are true together.
    if (loading == true) {
        LoadingSpinner(brand, R.string.gen_loading)
    }

    if (connecting == true) {
        LoadingSpinner(brand, R.string.gen_connecting)
    }
}
