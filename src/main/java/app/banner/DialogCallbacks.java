/*
 * Routes dialog events back to one AdPlacement: shown reports rewarded, error reports store,
 * dismissed detaches the listener.
 */
package app.banner;

class DialogCallbacks implements DialogHolder.DialogListener {
    final AdPlacement owner;

    DialogCallbacks(AdPlacement owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        // Relies on owner.dialog being set; clearDialog nulls it only after destroy has returned.
        owner.dialog.setListener(null);
    }

    @Override
    public void onShown() {
        owner.handleRewarded();
    }

    @Override
    public void onError() {
        owner.handleStore();
    }

}
