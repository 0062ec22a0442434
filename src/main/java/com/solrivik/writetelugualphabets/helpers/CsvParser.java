/*
 * Splits one CSV line into fields with a small state machine over its characters, honouring a
 * quote character around fields and doubled quotes inside them. parseLine uses a comma and a
 * double quote. parseLineWithDelimiters takes both characters and treats a space as a request for
 * the default.
 */
package com.solrivik.writetelugualphabets.helpers;

import java.util.ArrayList;
import java.util.List;

public class CsvParser {

    public static List<String> parseLine(String line) {
        return parseLineWithDelimiters(line, ',', '"');
    }

    /**
     * The last field is always added, so "a,b," yields three fields, the last one empty. A null or
     * empty line yields an empty list. Text after the first newline is ignored.
     */
    public static List<String> parseLineWithDelimiters(
            String line, char delimiter, char quote) {
        List<String> result = new ArrayList<String>();
        if (line == null || line.isEmpty()) {
            return result;
        }

        // consumedLeadingQuote means the parser is inside a quoted section. userQuoted means the
        // current field has had quoted content. consumedFirstQuoteOfPair tracks a run of double
        // quotes inside a section quoted by another character.
        boolean consumedLeadingQuote = false;
        boolean userQuoted = false;
        boolean consumedFirstQuoteOfPair = false;
        StringBuffer pendingData = new StringBuffer(100);

        if (quote == ' ') {
            quote = '"';
        }
        if (delimiter == ' ') {
            delimiter = ',';
        }

        for (char currentChar : line.toCharArray()) {
            if (consumedLeadingQuote) {
                if (currentChar == quote) {
                    consumedLeadingQuote = false;
                    userQuoted = true;
                    consumedFirstQuoteOfPair = false;
                } else {
                    // This branch is reached only when the quote character is not a double quote.
                    // The first double quote of a run is kept, and later ones in the same run are
                    // dropped.
                    if (currentChar == '"') {
                        if (!consumedFirstQuoteOfPair) {
                            pendingData.append(currentChar);
                            consumedFirstQuoteOfPair = true;
                            userQuoted = true;
                        } else {
                            userQuoted = true;
                        }
                    } else {
                        pendingData.append(currentChar);
                        userQuoted = true;
                        // Any other character ends a "" pair, so a later '"' is kept.
                        consumedFirstQuoteOfPair = false;
                    }
                }
            } else if (currentChar == quote) {
                consumedLeadingQuote = true;
                // Entering quotes again in a field that was already quoted keeps the quote as
                // text, so "a""b" yields a"b.
                if (userQuoted) {
                    pendingData.append(quote);
                }
            } else if (currentChar == delimiter) {
                result.add(pendingData.toString());
                pendingData = new StringBuffer(100);
                userQuoted = false;
            } else if (currentChar == '\r') {
                // carriage returns are skipped
            } else if (currentChar == '\n') {
                break;
            } else {
                pendingData.append(currentChar);
            }
        }
        result.add(pendingData.toString());
        return result;
    }
}
