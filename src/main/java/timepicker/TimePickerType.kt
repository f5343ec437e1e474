/*
 * The two time-picker styles, which AppStore.timePickerType stores as "0" and "1".
 */
package timepicker

enum class TimePickerType { RADIAL, BUTTONS }
