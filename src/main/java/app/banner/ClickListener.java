/*
 * Forwards taps on the banner layout to its AdPlacement's performAction; AdPlacement.show installs
 * a new one on each show.
 */
package app.banner;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final AdPlacement owner;

    ClickListener(AdPlacement owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.performAction();
    }
}
