/*
 * Converts an infix expression into reverse Polish order with the shunting-yard method. The
 * tokenizer supplies tokens one at a time, and literals and variables go straight to the output.
 * Functions, operators and left brackets wait on a stack until precedence, a separator or a
 * closing bracket releases them. Bracket mismatches raise IllegalArgumentException.
 */
package app.expression;

import app.function.FunctionDefinition;
import app.operator.OperatorDefinition;
import app.tokenizer.OperatorToken;
import app.tokenizer.Token;
import app.tokenizer.Tokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ShuntingYard {

    public static Token[] toRpn(String infix, Map<String, OperatorDefinition> operatorDefinitions, Map<String, FunctionDefinition> functionRegistry, Set<String> variables, boolean isNumericEnabled) {
        Stack<Token> stack = new Stack<>();
        List<Token> output = new ArrayList<>();
        Tokenizer tokenizer = new Tokenizer(infix, operatorDefinitions, functionRegistry, variables, isNumericEnabled);

        while (tokenizer.hasNext()) {
            Token token = tokenizer.nextToken();

            switch (token.getType()) {
                // literal or variable
                case 1:
                case 6:
                    output.add(token);
                    break;

                // function
                case 3:
                    stack.push(token);
                    break;

                // function argument separator
                case 7:
                    // Flush the operators of the current argument back to the enclosing left
                    // bracket, which stays on the stack so later arguments and the closing bracket
                    // still find it.
                    while (!stack.empty() && stack.peek().getType() != 4) {
                        output.add(stack.pop());
                    }
                    if (stack.empty() || stack.peek().getType() != 4) {
                        throw new IllegalArgumentException("Misplaced function separator ',' or mismatched parentheses");
                    }
                    break;

                // operator
                case 2:
                    // Only operators are considered here; a left bracket or a function on top
                    // stops the popping.
                    while (!stack.empty() && stack.peek().getType() == 2) {
                        OperatorToken operatorToken = (OperatorToken) token;
                        OperatorToken stackOperatorToken = (OperatorToken) stack.peek();

                        // An incoming unary operator is pushed without popping a binary operator
                        // beneath it.
                        if (operatorToken.getDefinition().getArity() == 1 && stackOperatorToken.getDefinition().getArity() == 2) {
                            break;
                        } else if ((operatorToken.getDefinition().isLeftAssociative() && operatorToken.getDefinition().getPrecedence() <= stackOperatorToken.getDefinition().getPrecedence()) ||
                                operatorToken.getDefinition().getPrecedence() < stackOperatorToken.getDefinition().getPrecedence()) {
                            // Equal precedence pops only for left-associative operators: a - b + c
                            // gives a b - c +, while a right-associative operator of equal
                            // precedence is pushed above its twin so that it applies first.
                            output.add(stack.pop());
                        } else {
                            break;
                        }
                    }
                    stack.push(token);
                    break;

                // left bracket
                case 4:
                    stack.push(token);
                    break;

                // right bracket
                case 5:
                    while (!stack.empty() && stack.peek().getType() != 4) {
                        output.add(stack.pop());
                    }
                    if (stack.empty()) {
                        throw new IllegalArgumentException("Mismatched parentheses detected. Please check the expression");
                    }
                    // Drop the matched left bracket; if a function sits under it, the function is
                    // output after its arguments, so f(a,b) becomes a b f.
                    stack.pop();
                    if (!stack.isEmpty() && stack.peek().getType() == 3) {
                        output.add(stack.pop());
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Unknown Token type encountered. This should not happen");
            }
        }

        while (!stack.empty()) {
            Token token = stack.pop();
            // Any bracket still on the stack at the end means it was never closed.
            if (token.getType() == 5 || token.getType() == 4) {
                throw new IllegalArgumentException("Mismatched parentheses detected. Please check the expression");
            } else {
                output.add(token);
            }
        }

        return output.toArray(new Token[output.size()]);
    }

}
