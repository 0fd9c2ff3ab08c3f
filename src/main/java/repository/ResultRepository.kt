package repository

/**
 * Bound as a single in the diagnostics module; the view models keep their results in the SDK, so
 * nothing reads from it yet.
 */
class ResultRepository
