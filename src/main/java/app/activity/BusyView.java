/*
 * Contract for showing and hiding a busy indicator over a screen.
 */
package app.activity;

public interface BusyView {
    void showBusy();

    void hideBusy();
}
