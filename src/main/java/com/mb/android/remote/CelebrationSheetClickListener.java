/*
 * Click handler that closes the temperature-reached celebration sheet. It posts an empty Bundle
 * under the "closeCelebrationSheet" result key on the fragment's parent FragmentManager, for
 * whatever listener is registered under that key. Both switch branches do the same, so every kind
 * value has this effect.
 */
package com.mb.android.remote;

import android.os.Bundle;
import android.view.View;


public final class CelebrationSheetClickListener implements View.OnClickListener {
    public final int kind;
    public final TempReachedCelebrationFragment fragment;

    public CelebrationSheetClickListener(TempReachedCelebrationFragment tempReachedCelebrationFragment, int kind) {
        this.kind = kind;
        this.fragment = tempReachedCelebrationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TempReachedCelebrationFragment tempReachedCelebrationFragment = this.fragment;
                Bundle bundle = new Bundle();
                // getParentFragmentManager throws IllegalStateException when the fragment has no
                // FragmentManager, so a click that arrives after it is detached fails here.
                tempReachedCelebrationFragment.getParentFragmentManager().setFragmentResult("closeCelebrationSheet", bundle);
                return;
            }
            default: {
                TempReachedCelebrationFragment tempReachedCelebrationFragment = this.fragment;
                Bundle bundle = new Bundle();
                tempReachedCelebrationFragment.getParentFragmentManager().setFragmentResult("closeCelebrationSheet", bundle);
                return;
            }
        }
    }
}
