/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.dorvovik.parser;

class EmptyToken {
}
