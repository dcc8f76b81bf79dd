/*
 * Four empty classes with no fields, constructor parameters or methods.
 */
package app.feedback

class ControlTab

class DeleteFeedbacksTab

class FeedbackHistoryTab

class FeedbackListTab
