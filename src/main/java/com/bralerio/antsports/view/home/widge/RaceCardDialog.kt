/*
 * Shows a game card dialog with a title, a banner image and a favourite flag, all taken from a
 * MessageConsumer that initialize() fills in. Callers chain onCancel, onConfirm and onAddFavourity
 * to register handlers. initial() then binds the views and subscribes to the three buttons. Each
 * click passes the same MessageConsumer to its handler on the main thread, and only the close icon
 * also dismisses the dialog.
 */
package com.bralerio.antsports.view.home.widge

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseDialog
import com.bralerio.antsports.tools.Samples

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Build this only through initialize(), which sets mConsumer. A copy that the system rebuilds with
 * the plain constructor (after a turn or a restored process) has none and closes at once.
 */
class RaceCardDialog : BaseDialog() {
    /**
     * Set only by initialize(). Its dialog field points back at this dialog, so a handler can
     * close the dialog from the data it receives.
     */
    private lateinit var mConsumer: MessageConsumer
    /**
     * Each handler starts as a no-op, so a click with no handler registered does nothing and does
     * not fail.
     */
    private var mCancelConsumer: Consumer<MessageConsumer> = Consumer { }
    private var mConfirmConsumer: Consumer<MessageConsumer> = Consumer { }
    private var mAddFavourityConsumer: Consumer<MessageConsumer> = Consumer { }


    @BindView(R.id.tvGameName)
    lateinit var tvGameName: TextView
    @BindView(R.id.ivCloseIcon)
    lateinit var ivCloseIcon: ImageView
    @BindView(R.id.btnFavourity)
    lateinit var btnFavourity: Button
    @BindView(R.id.btnPlayNow)
    lateinit var btnPlayNow: Button
    @BindView(R.id.icBanner)
    lateinit var icBanner: ImageView

    override fun onWindowStyle() {}

    override fun initial(savedInstanceState: Bundle?, view: View) {
        // Checked before any view is touched, so a copy without data closes before reading
        // mConsumer.
        if (!::mConsumer.isInitialized) {
            dismiss()
            return
        }
        // A blank name hides the title. Calling initialize() with no arguments gives "", so the
        // title is GONE.
        tvGameName.visibility = if (mConsumer.tvGameName.length > 0) View.VISIBLE else View.GONE
        tvGameName.text = mConsumer.tvGameName
        applyBitmap(mConsumer.imageUrl, icBanner)
        btnFavourity.isSelected = mConsumer.btnFavourity
        // The handler field is read when the click arrives, not when it is subscribed, so calling
        // onAddFavourity after initial() still takes effect. The button's selected state is left
        // unchanged, and the dialog stays open.
        mComposite.add(Samples.onClicks(btnFavourity).subscribe {
            Observable.just(mConsumer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mAddFavourityConsumer.accept(it)
                    }
        })

        // Unlike close, Play Now leaves the dialog open. The handler gets gameStartUrl and the
        // dialog reference and can dismiss it itself.
        mComposite.add(Samples.onClicks(btnPlayNow).subscribe {
            Observable.just(mConsumer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mConfirmConsumer.accept(it)
                    }
        })

        // The cancel handler runs first and dismiss() follows, so the handler still sees the
        // dialog open.
        mComposite.add(Samples.onClicks(ivCloseIcon).subscribe {
            Observable.just(mConsumer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mCancelConsumer.accept(it)
                        dismiss()
                    }
        })
    }

    /**
     * Each setter returns this for chaining, as in initialize("Race").onConfirm(a).onCancel(b).
     */
    fun onCancel(consumer: Consumer<MessageConsumer>): RaceCardDialog {
        mCancelConsumer = consumer
        return this
    }

    fun onConfirm(consumer: Consumer<MessageConsumer>): RaceCardDialog {
        mConfirmConsumer = consumer
        return this
    }

    fun onAddFavourity(consumer: Consumer<MessageConsumer>): RaceCardDialog {
        mAddFavourityConsumer = consumer
        return this
    }

    override fun onResource(): Int {
        return R.layout.fragment_race_card_dialog
    }

    /**
     * Holds the data handed to every handler. Its lateinit strings are always assigned by
     * initialize().
     */
    class MessageConsumer {
        var dialog: BaseDialog? = null
        lateinit var imageUrl: String
        var btnFavourity = false
        lateinit var tvGameName: String
        lateinit var gameStartUrl: String
    }

    companion object {
        /**
         * Every parameter has a default, so callers pass only what they need.
         */
        fun initialize(tvGameName: String = "", imageUrl: String = "", btnFavourity: Boolean = false,
                       gameStartUrl: String = ""): RaceCardDialog {
            val dialog = RaceCardDialog()
            dialog.mConsumer = MessageConsumer()
            dialog.mConsumer.dialog = dialog
            dialog.mConsumer.tvGameName = tvGameName
            dialog.mConsumer.imageUrl = imageUrl
            dialog.mConsumer.btnFavourity = btnFavourity
            dialog.mConsumer.gameStartUrl = gameStartUrl
            return dialog
        }
    }
}
