package com.an1.ca.domain.usecase

/**
 * Base use case class for implementing business logic
 * @param Params The input parameters type
 * @param Result The output result type
 */
abstract class UseCase<in Params, out Result> {
    /**
     * Being an operator, it is called as useCase(params), and only from a coroutine.
     */
    abstract suspend operator fun invoke(params: Params): Result
}
