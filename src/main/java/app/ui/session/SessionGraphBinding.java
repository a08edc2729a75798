/*
 * Holds typed references to the session graph screen's views. bind is the entry point: it calls
 * findViewById once per id on the root and passes 47 results to the constructor in parameter
 * order. It then fills eight non-final fields by direct assignment. Nothing is inflated or
 * changed, and the fields are only as valid as the view tree they came from.
 */
package app.ui.session;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.mb.android.R;
import com.mb.android.sessionGraph.LiveBadgeView;
import com.mb.android.ui.common.LargeIconToolbarView;
import com.mb.android.ui.common.ProbeDisplayView;

public final class SessionGraphBinding {
   /**
    * bind looks this up by id on the root. findViewById also matches the view it is called on.
    */
   public final ConstraintLayout rootLayout;
   public final View accentView;
   public final LinearLayout actionRow;
   public final TextView axisLabelText;
   public final TextView axisUnitText;
   public final ImageView backgroundImage;
   public final ImageView badgeIcon;
   /**
    * The four ProbeDisplayView fields are passed to the constructor in the order left, right, top,
    * bottom, which differs from their declaration order.
    */
   public final ProbeDisplayView bottomProbeView;
   public final TextView captionText;
   public final FrameLayout contentFrame;
   public final ImageView chartIcon;
   public final ConstraintLayout chartContainer;
   public final ImageView closeImage;
   public final TextView durationText;
   public final View emptyStateView;
   public final View footerView;
   public final LinearLayout footerRow;
   public final View headerView;
   public final View highlightView;
   public final ConstraintLayout infoPanel;
   public final ConstraintLayout mainContainer;
   public final ProgressBar progressBar;
   public final View scrimView;
   public final FrameLayout overlayFrame;
   public final ImageView primaryImage;
   public final TextView subtitleText;
   public final TextView statusText;
   /**
    * Typed as the MPAndroidChart LineChart, so bind throws ClassCastException if the view found
    * under this id has another class.
    */
   public final LineChart lineChart;
   public final ImageView statusIcon;
   public final ProbeDisplayView topProbeView;
   public final LiveBadgeView liveBadge;
   public final LargeIconToolbarView toolbar;
   public final TextView titleText;
   public final ProbeDisplayView leftProbeView;
   public final ScrollView scrollView;
   public final View shadowView;
   public final View separatorView;
   public final ProbeDisplayView rightProbeView;
   public final ImageView secondaryImage;
   public final TextView unitText;
   public final TextView labelText;
   public final TextView valueText;
   public final View rippleView;
   /**
    * These seven fields and sessionTimeText below are neither final nor constructor parameters.
    * They stay null until bind assigns them, so an instance built only with the constructor has
    * all eight unset.
    */
   public View durationAndStatus, bottomCard, dotIndicator, userCookInfo, targetTemp, tapOverlay, pulseView;
   public TextView sessionTimeText;
   public final View markerView;
   public final View legendView;
   public final VideoView videoView;
   public final View toolbarDivider;

   /**
    * Stores each argument in the field of the same name and does nothing else, with no null
    * checks. The parameters are positional, and several runs share one type, such as consecutive
    * View or TextView arguments. Swapping two neighbours therefore still compiles but binds the
    * wrong views, which is why bind must list its lookups in exactly this order.
    */
   public SessionGraphBinding(ConstraintLayout rootLayout, ImageView backgroundImage, View headerView, View footerView, ConstraintLayout mainContainer, ImageView primaryImage,
      ImageView secondaryImage, View separatorView, FrameLayout contentFrame, ProgressBar progressBar, FrameLayout overlayFrame, ImageView closeImage, TextView titleText,
      TextView subtitleText, View emptyStateView, ImageView statusIcon, LinearLayout actionRow, ImageView badgeIcon, ProbeDisplayView leftProbeView, ProbeDisplayView rightProbeView,
      ProbeDisplayView topProbeView, ProbeDisplayView bottomProbeView, View shadowView, View rippleView, View highlightView, ConstraintLayout chartContainer, ImageView chartIcon,
      View legendView, TextView valueText, TextView labelText, TextView captionText, TextView unitText, ConstraintLayout infoPanel, TextView durationText, View scrimView,
      VideoView videoView, TextView statusText, LinearLayout footerRow, LargeIconToolbarView toolbar, View toolbarDivider, ScrollView scrollView, LineChart lineChart,
      TextView axisLabelText, TextView axisUnitText, View accentView, View markerView, LiveBadgeView liveBadge) {
      this.rootLayout = rootLayout;
      this.backgroundImage = backgroundImage;
      this.headerView = headerView;
      this.footerView = footerView;
      this.mainContainer = mainContainer;
      this.primaryImage = primaryImage;
      this.secondaryImage = secondaryImage;
      this.separatorView = separatorView;
      this.contentFrame = contentFrame;
      this.progressBar = progressBar;
      this.overlayFrame = overlayFrame;
      this.closeImage = closeImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.emptyStateView = emptyStateView;
      this.statusIcon = statusIcon;
      this.actionRow = actionRow;
      this.badgeIcon = badgeIcon;
      this.leftProbeView = leftProbeView;
      this.rightProbeView = rightProbeView;
      this.topProbeView = topProbeView;
      this.bottomProbeView = bottomProbeView;
      this.shadowView = shadowView;
      this.rippleView = rippleView;
      this.highlightView = highlightView;
      this.chartContainer = chartContainer;
      this.chartIcon = chartIcon;
      this.legendView = legendView;
      this.valueText = valueText;
      this.labelText = labelText;
      this.captionText = captionText;
      this.unitText = unitText;
      this.infoPanel = infoPanel;
      this.durationText = durationText;
      this.scrimView = scrimView;
      this.videoView = videoView;
      this.statusText = statusText;
      this.footerRow = footerRow;
      this.toolbar = toolbar;
      this.toolbarDivider = toolbarDivider;
      this.scrollView = scrollView;
      this.lineChart = lineChart;
      this.axisLabelText = axisLabelText;
      this.axisUnitText = axisUnitText;
      this.accentView = accentView;
      this.markerView = markerView;
      this.liveBadge = liveBadge;
   }
   /**
    * Resolves every field from root in one pass. findViewById returns null when no view has an id,
    * so a missing id leaves a null field rather than an error. A view of the wrong class fails
    * with ClassCastException on the implicit cast to the parameter type.
    */
   public static SessionGraphBinding bind(View root) {
      // These arguments mirror the constructor's parameters one for one. A new view needs its
      // parameter, its field assignment and its lookup at the same position.
      SessionGraphBinding b = new SessionGraphBinding(root.findViewById(R.id.rootLayout),
         root.findViewById(R.id.backgroundImage),
         root.findViewById(R.id.headerView),
         root.findViewById(R.id.footerView),
         root.findViewById(R.id.mainContainer),
         root.findViewById(R.id.primaryImage),
         root.findViewById(R.id.secondaryImage),
         root.findViewById(R.id.separatorView),
         root.findViewById(R.id.contentFrame),
         root.findViewById(R.id.progressBar),
         root.findViewById(R.id.overlayFrame),
         root.findViewById(R.id.closeImage),
         root.findViewById(R.id.titleText),
         root.findViewById(R.id.subtitleText),
         root.findViewById(R.id.emptyStateView),
         root.findViewById(R.id.statusIcon),
         root.findViewById(R.id.actionRow),
         root.findViewById(R.id.badgeIcon),
         root.findViewById(R.id.leftProbeView),
         root.findViewById(R.id.rightProbeView),
         root.findViewById(R.id.topProbeView),
         root.findViewById(R.id.bottomProbeView),
         root.findViewById(R.id.shadowView),
         root.findViewById(R.id.rippleView),
         root.findViewById(R.id.highlightView),
         root.findViewById(R.id.chartContainer),
         root.findViewById(R.id.chartIcon),
         root.findViewById(R.id.legendView),
         root.findViewById(R.id.valueText),
         root.findViewById(R.id.labelText),
         root.findViewById(R.id.captionText),
         root.findViewById(R.id.unitText),
         root.findViewById(R.id.infoPanel),
         root.findViewById(R.id.durationText),
         root.findViewById(R.id.scrimView),
         root.findViewById(R.id.videoView),
         root.findViewById(R.id.statusText),
         root.findViewById(R.id.footerRow),
         root.findViewById(R.id.toolbar),
         root.findViewById(R.id.toolbarDivider),
         root.findViewById(R.id.scrollView),
         root.findViewById(R.id.lineChart),
         root.findViewById(R.id.axisLabelText),
         root.findViewById(R.id.axisUnitText),
         root.findViewById(R.id.accentView),
         root.findViewById(R.id.markerView),
         root.findViewById(R.id.liveBadge));
      // These assignments may be reordered freely but must stay before the return, or callers get
      // these fields as null.
      b.durationAndStatus = root.findViewById(R.id.durationAndStatus);
      b.bottomCard = root.findViewById(R.id.bottomCard);
      b.dotIndicator = root.findViewById(R.id.dotIndicator);
      b.userCookInfo = root.findViewById(R.id.userCookInfo);
      b.targetTemp = root.findViewById(R.id.targetTemp);
      b.tapOverlay = root.findViewById(R.id.tapOverlay);
      b.pulseView = root.findViewById(R.id.pulseView);
      // The result is cast to TextView here too, with the same ClassCastException risk.
      b.sessionTimeText = root.findViewById(R.id.sessionTimeText);
      // Nothing is cached, so binding the same root again gives a new, independent instance.
      return b;
   }
}
