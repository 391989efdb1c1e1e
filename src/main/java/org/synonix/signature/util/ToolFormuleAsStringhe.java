/*
 * Helpers for formulas written as text, with AND, OR and NOT separated by single spaces and
 * grouped by parentheses. findEndExpression is the shared scanner: it reports where the group or
 * leading literal at a given position ends. removeOuterParenthesis and removeNotParenthesis use
 * that position to decide which parentheses can go, while the other two methods rewrite the text
 * without it.
 */
package org.synonix.signature.util;

public class ToolFormuleAsStringhe {

      /**
       * Strips the enclosing pair while the '(' at index 0 closes at the last character, so "((a
       * AND b))" becomes "a AND b" after two passes. "(a) OR (b)" is returned unchanged because
       * its first group closes at index 2.
       */
      public static String removeOuterParenthesis(String formula) {
              if (formula != null) {
                      int i;
                      String f = formula;
                      int len = formula.length();
                      if ((formula.charAt(0) == '(') && (((i = findEndExpression(formula, 0)) == len - 1))) {
                            do {
                                // Each pass re-measures the stripped text, and the loop tests len
                                // > 0 first so an emptied string ends the loop before charAt is
                                // called.
                                f = f.substring(1, len - 1);
                                i = findEndExpression(f, 0);
                                len = f.length();
                            } while (len > 0 && f.charAt(0) == '(' && i == len - 1);
                      }
                      return f;
              }
              else
                      return null;
      }
      
      public static String removeAllParenthesis(String formula) {
          if (formula != null) {
                  String f = formula;
                  // The index only advances past kept characters, because deleting a parenthesis
                  // shifts the next character into position i.
                  for (int i = 0; i < f.length();) {
                      if ((f.charAt(i) == ')') || (f.charAt(i) == '(')) {
                          if (i == 0)
                              f = f.substring(i + 1);
                          else if (i == f.length() - 1)
                              f = f.substring(0, i);
                          else 
                              f = f.substring(0, i) + f.substring(i + 1);
                      }
                      else
                          i++;
                  }
                  return f;
          }
          else
                  return null;
      }
      
      public static String mantainsOnlyOrParenthesis(String formula) {
          formula = removeAllParenthesis(formula);
          
          if (formula != null) {
              String f = formula;
              formula = "";
              
              // Each segment before an OR is wrapped on its own: orPos - 1 drops the space before
              // OR and orPos + 3 skips "OR ", so "a OR b AND c" gives "(a) OR (b AND c)".
              int orPos = f.indexOf("OR");
              while (orPos != -1) {
                  formula += "(" + f.substring(0, orPos - 1) + ") " + "OR ";
                  f = f.substring(orPos + 3);
                  orPos = f.indexOf("OR");
              }
              formula += "(" + f + ")";
          
              if (formula.endsWith(" OR "))
                  formula.substring(0, formula.length() - 4);
          
              return formula;
          } else
              return formula;
          
      }
      
      public static String removeNotParenthesis(String formula) {
          if (formula != null) {
              int index = formula.indexOf("NOT");
              while (index != -1) {
                  int endExpr = findEndExpression(formula, index);
                  if (endExpr < formula.length() - 1)
                      if (formula.charAt(endExpr + 1) == ')' && formula.charAt(index - 1) == '(') {
                          String expression = formula.substring(index, endExpr + 1);
                          // only a plain negated literal loses its surrounding parentheses
                          if (!expression.contains("OR") && !expression.contains("AND"))
                              formula = formula.substring(0, index - 1) + formula.substring(index, endExpr + 1) + formula.substring(endExpr + 2);
                          
                      }
                  // After a pair is dropped the text shifts left by one, so resuming at index + 1
                  // is already past the current NOT.
                  index = formula.indexOf("NOT", index + 1);
              }
              return formula;
          } else
              return null;
      }
      
      // Returns the index of the last character of the expression starting at startExpr,
      // or -1 for invalid input.
      public static int findEndExpression(String formula, int startExpr) {
            if (formula != null && startExpr < formula.length() && startExpr >= 0) {
                    char[] exprDelimiters = {'(', ')'};
                    int endExpr = startExpr;
                    int c = endExpr;
                    if (formula.charAt(startExpr) == '(') {
                      // Each step moves to the next ')' and the next '(', and the scan continues
                      // while a '(' opens before the current ')'; in "((a AND b))" the ')' at 9 is
                      // passed over for the one at 10.
                      do {
                         endExpr = formula.indexOf(exprDelimiters[1], endExpr + 1);
                         c = formula.indexOf(exprDelimiters[0], c + 1);
                      } while (c != -1 && c < endExpr);
                      return endExpr;
                    }
                    else {
                      // Outside a group the literal runs up to the first parenthesis of either
                      // kind. Before a '(' the result is c - 2, skipping the space, so for "a AND
                      // (b)" it is 4, the final 'D' of the operator. Before a ')' it is the
                      // character just ahead, and with no parenthesis it is the last index.
                      c = formula.indexOf(exprDelimiters[0], startExpr);
                      int c1 = formula.indexOf(exprDelimiters[1], startExpr);
                      c = c == -1 ? c1 : ((c1 == -1 || c <= c1) ? c : c1);
                      if (c != -1) {
                            if (formula.charAt(c) == '(') {
                              endExpr = c - 2;
                            }
                            else {
                                endExpr = c - 1;
                            }
                      }
                      else {
                            endExpr = formula.length() - 1;
                      }
                      return endExpr;
                    }
                }
                else
                    return -1;
      }
      
      

	
}
