/*
 * Serves as a Koin definition that builds a MainViewModel, fetching its MainRepository from the
 * given scope; resolution fails unless a MainRepository is registered.
 */
package app.callbacks.lambdas

import app.weather.data.source.repository.MainRepository
import com.xy.weather.mornlight.vm.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainViewModelInitializer: Function2<Scope, ParametersHolder, MainViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MainViewModel {
        return MainViewModel(scope.get<MainRepository>())
    }
}
