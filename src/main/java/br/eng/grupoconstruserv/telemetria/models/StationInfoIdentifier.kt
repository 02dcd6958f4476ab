/*
 * Pairs each station reading tag with a Portuguese display title. It covers instantaneous readings
 * and their daily maximum or accumulated-sum variants, and Kotlin allows the trailing comma after
 * the last constant.
 */
package br.eng.grupoconstruserv.telemetria.models

enum class StationInfoIdentifier(val tag: String, val title: String) {
	RAIN("rain", "Chuva"),
	RAIN_DAILY_SUM("rain_daily_sum", "Chuva Acumulada"),
	LEVEL("level", "Nível"),
	LEVEL_DAILY_MAX("level_daily_max", "Nível Máximo"),
	FLOW("flow", "Vazão"),
	FLOW_DAILY_MAX("flow_daily_max", "Vazão Máxima"),
	REAL_QUOTA("realquota", "Cota Real"),
	REAL_QUOTA_DAILY_MAX("realquota_daily_max", "Cota Real Máxima"),
	TEMPERATURE("temperature", "Temperatura"),
	TEMPERATURE_DAILY_MAX("temperature_daily_max", "Temperatura Máxima"),
	HUMIDITY("humidity", "Humidade"),
	HUMIDITY_DAILY_MAX("humidity_daily_max", "Humidade Máxima"),
	TENSION("tension", "Tensão"),
	/**
	 * Named TENSION_DAILY, yet its tag is tension_daily_max like the other daily-maximum entries.
	 */
	TENSION_DAILY("tension_daily_max", "Tensão Máxima"),
	GENERATION("generation", "Geração"),
	GENERATION_DAILY_MAX("generation_daily_max", "Geração Máxima"),
}
