package app.callbacks.lambdas

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters

// Builds the FeedbackViewModel with its dependency resolved from the scope.
object FeedbackViewModelCreator : Function2<Scope, DefinitionParameters, com.xy.weather.mornlight.vm.FeedbackViewModel> 
{
    /**
     * The dependency is resolved by the constructor's parameter type, and the call throws if the
     * scope has no definition for it.
     */
    override fun invoke(receiver: Scope, it: DefinitionParameters): com.xy.weather.mornlight.vm.FeedbackViewModel
    = com.xy.weather.mornlight.vm.FeedbackViewModel(receiver.get())
}
