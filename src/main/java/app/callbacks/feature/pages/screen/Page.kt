/*
 * Holds a single Cell, given when constructed, and nothing else.
 */
package app.callbacks.feature.pages.screen

import app.callbacks.feature.pages.screen.model.Cell

class Page(val cell: Cell)
