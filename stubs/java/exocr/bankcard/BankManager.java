/* Stand-in for the exocr bank-card OCR SDK (camera recogniser, outside code not served by a registry): there is no camera recognition: recognize() shows the overlay view given to setView() on the activity, as the recogniser's camera screen would, and a run hands in a card with deliverCard(), which goes to the ViewEvent passed to recognize(). Only the members this project calls. */
package exocr.bankcard;

import android.app.Activity;
import android.view.View;

public class BankManager {
    public enum supportOrientations {
        onlyPortrait
    }

    private static BankManager instance;

    private ViewEvent callback;
    private View view;
    private supportOrientations orientation = supportOrientations.onlyPortrait;
    private boolean showLogo = true;
    private boolean flash;

    private BankManager() {
    }

    public static synchronized BankManager getInstance() {
        if (instance == null) {
            instance = new BankManager();
        }
        return instance;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setRecoSupportOrientation(supportOrientations orientation) {
        this.orientation = orientation;
    }

    public void showLogo(boolean show) {
        this.showLogo = show;
    }

    /** Starts a session: shows the overlay on activity; the next deliverCard() goes to this callback. */
    public synchronized void recognize(ViewEvent callback, Activity activity) {
        this.callback = callback;
        if (view != null) {
            activity.setContentView(view);
        }
    }

    public void setFlash(boolean on) {
        this.flash = on;
    }

    /** Ends the session; a later deliverCard() reaches nobody. */
    public synchronized void stopRecognize() {
        callback = null;
        view = null;
    }

    /**
     * Run hook: the recogniser "reads" this card. The session's callback gets
     * onBankCardDetected(card) on the calling thread and the session ends. Returns false when no
     * session is running.
     */
    public boolean deliverCard(EXBankCardInfo card) {
        ViewEvent target;
        synchronized (this) {
            target = callback;
            callback = null;
        }
        if (target == null) {
            return false;
        }
        target.onBankCardDetected(card);
        return true;
    }
}
