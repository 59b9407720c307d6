/*
 * Supplies HomeViewModel instances to ViewModelProvider, built from the repository and application
 * given to the constructor; create first offers each call to the companion's surgeon.
 */
package home.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.seller.home.data.repository.HomeRepository
import com.bralelix.android.seller.home.viewmodel.HomeViewModel

class HomeViewModelFactory(
	@JvmField val repository: HomeRepository, @JvmField val application: Application
) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1083990938")) {
			return surgeon!!.`surgeon$dispatch`("1083990938", arrayOf<Any>(this, modelClass)) as T
		}
		// Each call returns a new HomeViewModel, whatever modelClass asks for, and every instance
		// shares the same repository and application.
		return HomeViewModel(repository, application) as T
	}

	companion object {
		@Transient
		private var `$surgeonFlag`: ISurgeon? = null
	}
}
