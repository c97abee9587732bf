/*
 * Empty abstract base type that the statistics manager extends, declaring no members.
 */
package com.pelnovik.hezisdk.statistics;

public abstract class StatisticsBase {
}
