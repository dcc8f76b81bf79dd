/*
 * Builds Koin view-model definitions as a function applied to a module under construction; every
 * constructor argument is looked up with get() by its parameter type, so each dependency must be
 * declared elsewhere in the container.
 */
package app.callbacks.lambdas

import com.xy.weather.mornlight.vm.FeedbackViewModel
import com.xy.weather.mornlight.vm.MainViewModel
import com.xy.weather.mornlight.vm.SplashViewModel
import com.xy.weather.mornlight.vm.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Declares the app's view models as view-model factories in the given module.
object ViewModelModule : (Module) -> Unit {
    override operator fun invoke(module: Module) {
        // Unnamed get() calls are still matched by each parameter's declared type, not by
        // position.
        module.viewModel { FeedbackViewModel(get(), get(), get()) }
        module.viewModel {
            SplashViewModel(
                mUseRequestLocate = get(),
                mUseDeliverLocateByCoordinates = get()
            )
        }
        module.viewModel { MainViewModel(locationRepository = get(), weatherRepository = get()) }
        module.viewModel {
            // Named arguments keep each lookup tied to its parameter if the constructor is
            // reordered.
            WeatherViewModel(
                locationRepository = get(), weatherRepository = get(), uvWeatherRepository = get(),
                storagePreference = get(), waitingAnimationAssets = get()
            )
        }
    }
}
