package tmg.utilities.lifecycle.rx

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Sets the content view from [layoutId] and hands the intent extras to [arguments] in onCreate.
 * [observeViewModel] runs in onStart, after the subclass onCreate body, and everything passed to
 * [autoDispose] there is disposed in onStop.
 */
abstract class RxActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    @LayoutRes
    abstract fun layoutId(): Int

    abstract fun observeViewModel()

    open fun arguments(bundle: Bundle) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        intent.extras?.let(::arguments)
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    fun autoDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmName("autoDisposeReceiver")
    fun Disposable.autoDispose() {
        autoDispose(this)
    }
}
