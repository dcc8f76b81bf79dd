package app.callbacks.lambdas

import app.weather.data.source.repository.WeatherRepository
import com.xy.weather.mornlight.vm.WeatherViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Lambda arity 2 must match Function2, the shape of a Koin definition taking scope and parameters.
 */
object WeatherViewModelInitializer: Lambda<WeatherViewModel>(2), Function2<Scope, ParametersHolder, WeatherViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): WeatherViewModel {
        return WeatherViewModel(scope.get<WeatherRepository>())
    }
}
