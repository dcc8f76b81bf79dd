package app.callbacks.feature.pages.lambdas

import app.callbacks.feature.pages.screen.Page
import app.callbacks.feature.pages.screen.model.Cell
import org.koin.core.parameter.ParametersHolder as Item
import org.koin.core.scope.Scope

// Builds a Page around the Cell resolved from the given scope.
object PagesLambda : (Scope, Item) -> Page {
    override fun invoke(
        scope: Scope,
        item: Item,
    ): Page {
        // A null or non-Cell lookup result makes this cast throw, so no Page gets built.
        return Page(
            scope.get(Cell::class, null, null) as Cell,
        )
    }
}
