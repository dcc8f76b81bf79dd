package app.callbacks.lambdas

import com.xy.weather.mornlight.vm.FeedbackViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Builds the FeedbackViewModel with its dependency resolved from the scope.
object FeedbackViewModelCreator : Function2<Scope, ParametersHolder, FeedbackViewModel>
{
    /**
     * The dependency is resolved by the constructor's parameter type, and the call throws if the
     * scope has no definition for it.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FeedbackViewModel
    = FeedbackViewModel(scope.get())
}
