/*
 * Serves as a Koin definition that builds a SplashViewModel, fetching its SplashRepository from
 * the given scope; resolution fails unless a SplashRepository is registered.
 */
package app.callbacks.lambdas

import app.weather.data.source.repository.SplashRepository
import com.xy.weather.mornlight.vm.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SplashViewModelInitializer: Function2<Scope, ParametersHolder, SplashViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SplashViewModel {
        return SplashViewModel(scope.get<SplashRepository>())
    }
}
