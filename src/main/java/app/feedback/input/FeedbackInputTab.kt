/*
 * Declares one empty class with no fields, parameters or methods.
 */
package app.feedback.input

class FeedbackInputTab
