/*
 * Holds the loading view, recycler and toolbar of a list screen.
 */
package app.ui.session;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.android.ui.common.LargeIconToolbarView;
import com.mb.android.utils.LoadingView;

public final class ListScreenBinding {
   public final LoadingView loadingView;
   public final RecyclerView recyclerView;
   public final LargeIconToolbarView toolbar;

   public ListScreenBinding(ConstraintLayout rootLayout, LoadingView loadingView, RecyclerView recyclerView, LargeIconToolbarView toolbar) {
      this.loadingView = loadingView;
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
   }

   /**
    * Takes the same views as the other constructor with the toolbar and recycler swapped. Both
    * constructors store them into the same three fields, and neither stores rootLayout.
    */
   public ListScreenBinding(ConstraintLayout rootLayout, LoadingView loadingView, LargeIconToolbarView toolbar, RecyclerView recyclerView) {
      this.loadingView = loadingView;
      this.toolbar = toolbar;
      this.recyclerView = recyclerView;
   }
}
