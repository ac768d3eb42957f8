/*
 * Declares Attributes as a class with no properties or methods.
 */
package com.example.busmengps.ui.Authentication.modelo

class Attributes
