/*
 * Serves as a Koin definition that builds a WeatherViewModel, fetching its WeatherRepository from
 * the calling scope; resolution fails unless a WeatherRepository is registered there.
 */
package app.callbacks.lambdas

import app.weather.data.source.repository.WeatherRepository
import com.xy.weather.mornlight.vm.WeatherViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WeatherViewModelInitializer: Function2<Scope, ParametersHolder, WeatherViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): WeatherViewModel {
        return WeatherViewModel(scope.get<WeatherRepository>())
    }
}
