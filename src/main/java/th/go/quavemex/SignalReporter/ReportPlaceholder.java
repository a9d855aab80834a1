/*
 * Declares an empty package-private class with no fields or methods.
 */
package th.go.quavemex.SignalReporter;

class ReportPlaceholder {
}
