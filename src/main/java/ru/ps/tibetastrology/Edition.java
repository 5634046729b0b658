/*
 * The build editions; TibetAstrologyApp derives its package name from its edition constant.
 */
package ru.ps.tibetastrology;

enum Edition
{
	full, lite, promo
}
