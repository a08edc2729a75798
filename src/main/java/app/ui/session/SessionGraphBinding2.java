/*
 * Inflates fragment_session_graph and keeps its toolbar, live badge, temperature labels, chart and
 * loading views. The constructor is private, so inflate is the way in. The constructor finds each
 * view by id under the FrameLayout root.
 */
package app.ui.session;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.mb.android.R;
import com.mb.android.sessionGraph.LiveBadgeView;
import com.mb.android.ui.common.LargeIconToolbarView;

/**
 * View references for the session graph screen (fragment_session_graph).
 */
public final class SessionGraphBinding2 {
   public final FrameLayout root;
   public final LargeIconToolbarView toolbar;
   public final LiveBadgeView liveBadge;
   public final View labelsContainer, targetRow, probeRow, infoContainer;
   public final TextView currentTemp, targetTemp, cookTimeTextView, probeOneTemp, probeTwoTemp, probeThreeTemp, probeFourTemp;
   public final LineChart chart;
   public final ImageView loadingGif;
   public final ProgressBar progressBar;

   /**
    * findViewById returns null for an id it cannot find. Such a field stays null with no error
    * here, and fails only when it is first used.
    */
   private SessionGraphBinding2(FrameLayout root) {
      this.root = root;
      toolbar = root.findViewById(R.id.toolbar);
      liveBadge = root.findViewById(R.id.liveBadge);
      labelsContainer = root.findViewById(R.id.labelsContainer);
      targetRow = root.findViewById(R.id.targetRow);
      probeRow = root.findViewById(R.id.probeRow);
      infoContainer = root.findViewById(R.id.infoContainer);
      currentTemp = root.findViewById(R.id.currentTemp);
      targetTemp = root.findViewById(R.id.targetTemp);
      cookTimeTextView = root.findViewById(R.id.cookTimeTextView);
      probeOneTemp = root.findViewById(R.id.probeOneTemp);
      probeTwoTemp = root.findViewById(R.id.probeTwoTemp);
      probeThreeTemp = root.findViewById(R.id.probeThreeTemp);
      probeFourTemp = root.findViewById(R.id.probeFourTemp);
      chart = root.findViewById(R.id.chart);
      loadingGif = root.findViewById(R.id.loadingGif);
      progressBar = root.findViewById(R.id.progressBar);
   }

   public FrameLayout getRoot() {
      return root;
   }

   public static SessionGraphBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating unattached and adding the view by hand makes the returned root the inflated view
      // itself, not the parent. parent must be non-null when attachToParent is true.
      View view = inflater.inflate(R.layout.fragment_session_graph, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      // This cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new SessionGraphBinding2((FrameLayout) view);
   }
}
