package tmg.utilities.lifecycle.rx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Inflates [layoutId]; once the view exists, [arguments] gets the fragment arguments (when there
 * are any) and then [initViews] runs. [observeViewModel] runs in onStart, after initViews, and
 * everything passed to [autoDispose] there is disposed in onStop.
 */
abstract class RxFragment : Fragment() {

    private val disposables = CompositeDisposable()

    @LayoutRes
    abstract fun layoutId(): Int

    abstract fun observeViewModel()

    open fun arguments(bundle: Bundle) {}

    open fun initViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { arguments(it) }
        initViews()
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
