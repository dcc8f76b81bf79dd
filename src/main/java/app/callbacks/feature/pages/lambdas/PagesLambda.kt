package app.callbacks.feature.pages.lambdas

import app.callbacks.feature.pages.screen.Page
import app.callbacks.feature.pages.screen.model.Cell
import lib.inject.core.params.Item
import lib.inject.core.scope.Scope

// Builds a Page around the Cell resolved from the given scope.
object PagesLambda : (Scope, Item) -> Page {
    override fun invoke(
        scope: Scope,
        item: Item,
    ): Page {
        // A null or non-Cell lookup result makes this cast throw, so no Page gets built.
        return Page(
            scope.lookup(Cell::class, null, null) as Cell,
        )
    }
}
