package app.callbacks.feature.pages.lambdas

import app.callbacks.feature.pages.screen.Page
import app.callbacks.feature.pages.screen.model.Cell
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds a Page around the Cell resolved from the given scope.
object PagesLambda : (Scope, ParametersHolder) -> Page {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): Page {
        // With no Cell in the scope the lookup throws, so no Page gets built.
        return Page(
            scope.get(Cell::class, null, null),
        )
    }
}
