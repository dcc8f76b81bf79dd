/*
 * An empty class; the Koin module builds a fresh one per injection.
 */
package app.callbacks.feature.pages.screen.model

class Cell
