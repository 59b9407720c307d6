/*
 * Single-method contract that CommandFactory returns and that callers run through execute.
 */
package command

interface Command {
    fun execute()
}
