#!/usr/bin/env bash
# Stand-in for the platform's Kafka cluster: stops the broker that start-kafka.sh started (by the pid
# it saved), waiting up to 30 s for a clean shutdown before killing it.
#   usage: bash stubs/kafka/stop-kafka.sh   (same KAFKA_DIR as start-kafka.sh; add --clean to delete its data)
set -u

KAFKA_DIR="${KAFKA_DIR:-/tmp/zhsw-kafka}"
PID_FILE="$KAFKA_DIR/kafka.pid"

if [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
  PID="$(cat "$PID_FILE")"
  kill "$PID"
  for _ in $(seq 1 30); do
    kill -0 "$PID" 2>/dev/null || break
    sleep 1
  done
  kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
  echo "stop-kafka: broker (pid $PID) stopped"
else
  echo "stop-kafka: no broker started by start-kafka.sh is running"
fi
rm -f "$PID_FILE"

if [ "${1:-}" = "--clean" ]; then
  rm -rf "$KAFKA_DIR/data" "$KAFKA_DIR/kafka.log"
  echo "stop-kafka: removed $KAFKA_DIR/data"
fi
