/*
 * Acts as a function applied to a Koin module, registering one shared instance for each of five
 * feedback tab types so other code can resolve them from the container.
 */
package app.callbacks.lambdas

import app.feedback.ControlTab
import app.feedback.DeleteFeedbacksTab
import app.feedback.FeedbackHistoryTab
import app.feedback.FeedbackListTab
import app.feedback.input.FeedbackInputTab
import org.koin.core.module.Module

// Registers the feedback components as singletons in the module.
object FeedbackTabsConfigurator : (Module) -> Unit
{
    override operator fun invoke(module: Module) {
        // Koin builds each single lazily on its first request and then hands back that same
        // instance to every later caller.
        module.single { FeedbackInputTab() }
        module.single { DeleteFeedbacksTab() }
        module.single { ControlTab() }
        module.single { FeedbackListTab() }
        module.single { FeedbackHistoryTab() }
    }
}
