/*
 * Empty class: it declares no fields, constructors or methods of its own.
 */
package com.elvitor.mapformine2;

public class BaseObject {
}
