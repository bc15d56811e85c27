#!/usr/bin/env bash
# Stand-in for the platform's Kafka cluster: starts one real Apache Kafka broker (KRaft, broker and
# controller in one process) on 127.0.0.1:9092, with Kafka's jars taken from Maven Central into the
# local Maven repository through stubs/kafka/pom.xml. Does nothing when 127.0.0.1:9092 already answers.
#   usage: bash stubs/kafka/start-kafka.sh        (stop it with bash stubs/kafka/stop-kafka.sh)
#   KAFKA_DIR (default /tmp/zhsw-kafka) holds the data, the log kafka.log and the pid file.
set -u

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
KAFKA_DIR="${KAFKA_DIR:-/tmp/zhsw-kafka}"
PORT=9092

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if up "$PORT"; then
  echo "start-kafka: something already answers on 127.0.0.1:$PORT"
  exit 0
fi

mkdir -p "$KAFKA_DIR"
CP_FILE="$KAFKA_DIR/classpath.txt"

# Kafka and its runtime dependencies: from the local repository if there, else from Maven Central.
if [ ! -s "$CP_FILE" ] || [ ! -f "$(cut -d: -f1 "$CP_FILE")" ]; then
  echo "start-kafka: resolving the broker's jars (org.apache.kafka:kafka_2.13) with Maven"
  mvn -q -B -o -f "$HERE/pom.xml" dependency:build-classpath -Dmdep.outputFile="$CP_FILE" >/dev/null 2>&1 \
    || mvn -q -B -f "$HERE/pom.xml" dependency:build-classpath -Dmdep.outputFile="$CP_FILE" \
    || { echo "start-kafka: could not resolve Kafka with Maven" >&2; rm -f "$CP_FILE"; exit 1; }
fi
CP="$(cat "$CP_FILE")"

cat > "$KAFKA_DIR/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
inter.broker.listener.name=PLAINTEXT
listener.security.protocol.map=CONTROLLER:PLAINTEXT,PLAINTEXT:PLAINTEXT
log.dirs=$KAFKA_DIR/data
auto.create.topics.enable=true
num.partitions=1
default.replication.factor=1
offsets.topic.replication.factor=1
offsets.topic.num.partitions=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
PROPS

JAVA_OPTS="-Xms128m -Xmx512m -Dorg.slf4j.simpleLogger.showDateTime=true -Dorg.slf4j.simpleLogger.dateTimeFormat=yyyy-MM-dd'T'HH:mm:ss.SSS"

# Format the KRaft storage once.
if [ ! -f "$KAFKA_DIR/data/meta.properties" ]; then
  CLUSTER_ID="$(java -cp "$CP" kafka.tools.StorageTool random-uuid 2>/dev/null | tail -1)"
  java $JAVA_OPTS -cp "$CP" kafka.tools.StorageTool format -t "$CLUSTER_ID" \
    -c "$KAFKA_DIR/server.properties" >>"$KAFKA_DIR/kafka.log" 2>&1 \
    || { echo "start-kafka: formatting $KAFKA_DIR/data failed, see $KAFKA_DIR/kafka.log" >&2; exit 1; }
fi

echo "start-kafka: starting the broker, log in $KAFKA_DIR/kafka.log"
nohup java $JAVA_OPTS -cp "$CP" kafka.Kafka "$KAFKA_DIR/server.properties" >>"$KAFKA_DIR/kafka.log" 2>&1 </dev/null &
echo $! > "$KAFKA_DIR/kafka.pid"

for _ in $(seq 1 60); do
  if up "$PORT"; then
    echo "start-kafka: broker answers on 127.0.0.1:$PORT (pid $(cat "$KAFKA_DIR/kafka.pid"))"
    exit 0
  fi
  if ! kill -0 "$(cat "$KAFKA_DIR/kafka.pid")" 2>/dev/null; then
    break
  fi
  sleep 1
done
echo "start-kafka: the broker did not come up on 127.0.0.1:$PORT; last log lines:" >&2
tail -30 "$KAFKA_DIR/kafka.log" >&2
exit 1
