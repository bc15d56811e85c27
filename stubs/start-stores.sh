#!/usr/bin/env bash
# Makes sure the stores the program needs run on this machine (MariaDB with database zhsw, Redis,
# RabbitMQ), starting any that is down the way this kind of machine starts them.
set -u

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

wait_for() {
  local port=$1 name=$2
  for _ in $(seq 1 60); do
    up "$port" && return 0
    sleep 1
  done
  echo "start-stores: $name did not come up on port $port" >&2
  return 1
}

if ! up 3306; then
  echo "start-stores: starting MariaDB"
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  wait_for 3306 MariaDB || exit 1
fi
mariadb -uroot -h127.0.0.1 -e "CREATE DATABASE IF NOT EXISTS zhsw DEFAULT CHARACTER SET utf8mb4" \
  || mariadb -uroot -e "CREATE DATABASE IF NOT EXISTS zhsw DEFAULT CHARACTER SET utf8mb4" || exit 1

if ! up 6379; then
  echo "start-stores: starting Redis"
  redis-server --daemonize yes --bind 127.0.0.1 -::1 --port 6379 --save "" --appendonly no \
    --dir /var/lib/redis --logfile /var/log/redis/ci.log
  wait_for 6379 Redis || exit 1
fi

if ! up 5672; then
  echo "start-stores: starting RabbitMQ"
  rabbitmq-server -detached
  wait_for 5672 RabbitMQ || exit 1
fi
echo "start-stores: MariaDB, Redis and RabbitMQ are up"
